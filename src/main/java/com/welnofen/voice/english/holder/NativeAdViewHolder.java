/*
 * Binds a native ad into a RecyclerView row, either from an ad passed in or by loading one on
 * demand. When no ad is given, bind requests one through AdHelper and reports each loaded ad with
 * its row position to onLoadAd. It fills the row only if the holder still sits at that position.
 * populateAdView copies headline, media, body, icon and call-to-action into the
 * UnifiedNativeAdView and hides the parts the ad lacks. It then attaches the ad, fades and slides
 * the ad view in, and hides the progress bar. Ad clicks and row taps both go to onAdClick with the
 * bound position.
 */
package com.welnofen.voice.english.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.transition.Fade;
import androidx.transition.Slide;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import app.ads.admob.helper.AdHelper;

import com.welnofen.voice.english.ViewIds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import de.hdodenhof.circleimageview.CircleImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class NativeAdViewHolder extends RecyclerView.ViewHolder {
    private View view;
    private String nativeId;
    /**
     * Receives each ad loaded in bind together with the position that requested it; the holder
     * itself does not keep the loaded ad.
     */
    private Function2<? super UnifiedNativeAd, ? super Integer, Unit> onLoadAd;
    /**
     * Receives the row position both for ad clicks reported by the AdListener and for any tap on
     * the row's itemView.
     */
    private Function1<? super Integer, Unit> onAdClick;

    public final Function1<Integer, Unit> getOnAdClick() {
        // The cast only narrows the wildcard type for callers; the stored function itself is
        // returned.
        return (Function1<Integer, Unit>) this.onAdClick;
    }

    public final Function2<UnifiedNativeAd, Integer, Unit> getOnLoadAd() {
        return (Function2<UnifiedNativeAd, Integer, Unit>) this.onLoadAd;
    }

    public final View getView() {
        return this.view;
    }

    /**
     * A non-null nativeAd is shown at once. The itemView click listener is set in both cases and
     * replaces any listener from an earlier binding of this recycled holder.
     */
    public final void bind(final UnifiedNativeAd nativeAd, final int position) {
        if (nativeAd == null) {
            Context context = this.view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "view.context");
            // No ad supplied yet: load one and show it once it arrives
            AdHelper.loadNativeAd(context, 1, this.nativeId, 0, new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                @Override
                public final void onUnifiedNativeAdLoaded(UnifiedNativeAd it) {
                    Function2<UnifiedNativeAd, Integer, Unit> onLoad = NativeAdViewHolder.this.getOnLoadAd();
                    Intrinsics.checkNotNullExpressionValue(it, "it");
                    // onLoadAd runs even when the row has since moved, so every loaded ad is
                    // reported with the position it was requested for.
                    onLoad.invoke(it, position);
                    NativeAdViewHolder holder = NativeAdViewHolder.this;
                    // The holder may have been recycled for another row while the load ran. For
                    // example, if the ad was requested for position 3 and the holder is now at 7,
                    // the ad is not drawn into this view.
                    if (holder.getAdapterPosition() == position) {
                        holder.populateAdView(it, holder.getView());
                    }
                }
            }, new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    // SDK-reported clicks use the position captured when bind ran, not the
                    // holder's current adapter position.
                    NativeAdViewHolder.this.getOnAdClick().invoke(position);
                }
            });
        } else {
            this.populateAdView(nativeAd, this.view);
        }

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                NativeAdViewHolder.this.getOnAdClick().invoke(position);
            }
        });
    }

    /**
     * Expects view to contain a UnifiedNativeAdView holding the title, media, body, icon and
     * call-to-action children, with the progress bar outside it; a missing view fails the not-null
     * checks with an exception. Each child is looked up again by id at every step.
     */
    public final void populateAdView(UnifiedNativeAd nativeAd, View view) {
        Intrinsics.checkNotNullParameter(nativeAd, "nativeAd");
        Intrinsics.checkNotNullParameter(view, "view");
        UnifiedNativeAdView adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
        Intrinsics.checkNotNullExpressionValue(adView, "view.nativeAdview");
        TextView titleView = (TextView)adView.findViewById(ViewIds.tvAdTitle);
        Intrinsics.checkNotNullExpressionValue(titleView, "view.nativeAdview.tvAdTitle");
        titleView.setText(nativeAd.getHeadline());
        adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
        Intrinsics.checkNotNullExpressionValue(adView, "view.nativeAdview");
        // middleview and adView are the same view found by id; registering the MediaView on it
        // lets the SDK render the ad's main media there.
        UnifiedNativeAdView middleview = adView;
        adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
        Intrinsics.checkNotNullExpressionValue(adView, "view.nativeAdview");
        MediaView mediaView = (MediaView)adView.findViewById(ViewIds.ad_media);
        middleview.setMediaView(mediaView);
        adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
        Intrinsics.checkNotNullExpressionValue(adView, "view.nativeAdview");
        // Any image placed inside the MediaView later is center-cropped by CenterCropListener;
        // this depends on getMediaView returning the view set just above.
        adView.getMediaView().setOnHierarchyChangeListener(new CenterCropListener());
        // Visibility is set in both branches because the holder is reused: a null body hides a
        // text view that a previous ad may have made visible.
        if (nativeAd.getBody() != null) {
            adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            Intrinsics.checkNotNullExpressionValue(adView, "view.nativeAdview");
            TextView bodyView = (TextView)adView.findViewById(ViewIds.tvAdBody);
            Intrinsics.checkNotNullExpressionValue(bodyView, "view.nativeAdview.tvAdBody");
            bodyView.setVisibility(View.VISIBLE);
            bodyView.setText(nativeAd.getBody());
        } else {
            adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            Intrinsics.checkNotNullExpressionValue(adView, "view.nativeAdview");
            TextView bodyView = (TextView)adView.findViewById(ViewIds.tvAdBody);
            Intrinsics.checkNotNullExpressionValue(bodyView, "view.nativeAdview.tvAdBody");
            bodyView.setVisibility(View.GONE);
        }

        NativeAd.Image icon = nativeAd.getIcon();
        UnifiedNativeAdView iconAdView;
        // Like the body, the icon view is hidden or shown explicitly so a recycled row never keeps
        // an earlier ad's icon visible.
        if (icon == null) {
            iconAdView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            Intrinsics.checkNotNullExpressionValue(iconAdView, "view.nativeAdview");
            CircleImageView iconView = (CircleImageView)iconAdView.findViewById(ViewIds.ivAdIcon);
            Intrinsics.checkNotNullExpressionValue(iconView, "view.nativeAdview.ivAdIcon");
            iconView.setVisibility(View.GONE);
        } else {
            iconAdView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            Intrinsics.checkNotNullExpressionValue(iconAdView, "view.nativeAdview");
            CircleImageView iconView = (CircleImageView)iconAdView.findViewById(ViewIds.ivAdIcon);
            Intrinsics.checkNotNullExpressionValue(iconView, "view.nativeAdview.ivAdIcon");
            iconView.setVisibility(View.VISIBLE);
            iconAdView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            Intrinsics.checkNotNullExpressionValue(iconAdView, "view.nativeAdview");
            iconView = (CircleImageView)iconAdView.findViewById(ViewIds.ivAdIcon);
            NativeAd.Image iconImage = nativeAd.getIcon();
            Intrinsics.checkNotNullExpressionValue(iconImage, "nativeAd.icon");
            iconView.setImageDrawable(iconImage.getDrawable());
        }

        // The button is shown, labelled and registered as the ad view's call-to-action view only
        // when the ad has a call to action; otherwise it is hidden.
        if (nativeAd.getCallToAction() == null) {
            adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            Intrinsics.checkNotNullExpressionValue(adView, "view.nativeAdview");
            Button ctaButton = (Button)adView.findViewById(ViewIds.btnAdCallToAction);
            Intrinsics.checkNotNullExpressionValue(ctaButton, "view.nativeAdview.btnAdCallToAction");
            ctaButton.setVisibility(View.GONE);
        } else {
            adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            Intrinsics.checkNotNullExpressionValue(adView, "view.nativeAdview");
            Button ctaButton = (Button)adView.findViewById(ViewIds.btnAdCallToAction);
            Intrinsics.checkNotNullExpressionValue(ctaButton, "view.nativeAdview.btnAdCallToAction");
            ctaButton.setVisibility(View.VISIBLE);
            adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            Intrinsics.checkNotNullExpressionValue(adView, "view.nativeAdview");
            Button ctaTextButton = (Button)adView.findViewById(ViewIds.btnAdCallToAction);
            Intrinsics.checkNotNullExpressionValue(ctaTextButton, "view.nativeAdview.btnAdCallToAction");
            ctaTextButton.setText(nativeAd.getCallToAction());
            adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            Intrinsics.checkNotNullExpressionValue(adView, "view.nativeAdview");
            UnifiedNativeAdView ctaAdView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            Intrinsics.checkNotNullExpressionValue(ctaAdView, "view.nativeAdview");
            adView.setCallToActionView((Button)ctaAdView.findViewById(ViewIds.btnAdCallToAction));
        }

        adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
        // The ad is attached after its asset views are registered above, and before the
        // transition, so the filled view is what animates in.
        adView.setNativeAd(nativeAd);
        TransitionSet transition = new TransitionSet();
        transition.addTransition(new Fade(Fade.IN));
        transition.addTransition(new Slide());
        transition = transition.addTarget((UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview));
        Intrinsics.checkNotNullExpressionValue(transition, "TransitionSet().addTrans\u2026Target(view.nativeAdview)");
        // beginDelayedTransition animates the visibility change made next, so the ad view fades
        // and slides in as it becomes VISIBLE; calling it after setVisibility would skip the
        // animation.
        TransitionManager.beginDelayedTransition((UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview), transition);
        adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
        Intrinsics.checkNotNullExpressionValue(adView, "view.nativeAdview");
        adView.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar)view.findViewById(ViewIds.progresBar);
        Intrinsics.checkNotNullExpressionValue(progressBar, "view.progresBar");
        // The progress bar is found on the row view rather than inside the ad view, and is hidden
        // once the ad is shown.
        progressBar.setVisibility(View.GONE);
    }

    /**
     * All four arguments are checked non-null; nativeId is the id passed to AdHelper.loadNativeAd
     * whenever bind receives no ad.
     */
    public NativeAdViewHolder(View view, String nativeId, Function2<? super UnifiedNativeAd, ? super Integer, Unit> onLoadAd, Function1<? super Integer, Unit> onAdClick) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(nativeId, "nativeId");
        Intrinsics.checkNotNullParameter(onLoadAd, "onLoadAd");
        Intrinsics.checkNotNullParameter(onAdClick, "onAdClick");
        this.view = view;
        this.nativeId = nativeId;
        this.onLoadAd = onLoadAd;
        this.onAdClick = onAdClick;
    }
}
