package com.welnofen.voice.english.holder;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.q.d_2;
import b.q.n;
import b.q.q;

import com.welnofen.voice.english.ViewIds;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.j;

import de.hdodenhof.circleimageview.CircleImageView;

import f.s;
import f.y.c.l;
import f.y.c.p;
import f.y.d.i_2;

public final class NativeAdViewHolder extends RecyclerView.d0 {
    private View view;
    private String nativeId;
    private p<? super j, ? super Integer, s> onLoadAd;
    private l<? super Integer, s> onAdClick;

    public final l<Integer, s> getOnAdClick() {
        return (l<Integer, s>) this.onAdClick;
    }

    public final p<j, Integer, s> getOnLoadAd() {
        return (p<j, Integer, s>) this.onLoadAd;
    }

    public final View getView() {
        return this.view;
    }

    public final void bind(final j nativeAd, final int position) {
        if (nativeAd == null) {
            Context context = this.view.getContext();
            i_2.a(context, "view.context");
            // No ad supplied yet: load one and show it once it arrives
            c.a.a.a.a_2.a(context, 1, this.nativeId, 0, new j.a_2() {
                @Override
                public final void a(j it) {
                    p<j, Integer, s> onLoad = NativeAdViewHolder.this.getOnLoadAd();
                    i_2.a(it, "it");
                    onLoad.a(it, position);
                    NativeAdViewHolder holder = NativeAdViewHolder.this;
                    holder.populateAdView(it, holder.getView());
                }
            }, new c_2() {
                @Override
                public void n() {
                    super.n();
                    NativeAdViewHolder.this.getOnAdClick().a(position);
                }
            });
        } else {
            this.populateAdView(nativeAd, this.view);
        }

        a.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                NativeAdViewHolder.this.getOnAdClick().a(position);
            }
        });
    }

    public final void populateAdView(j nativeAd, View view) {
        i_2.b(nativeAd, "nativeAd");
        i_2.b(view, "view");
        UnifiedNativeAdView adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
        i_2.a(adView, "view.nativeAdview");
        TextView titleView = (TextView)adView.findViewById(ViewIds.tvAdTitle);
        i_2.a(titleView, "view.nativeAdview.tvAdTitle");
        titleView.setText(nativeAd.e());
        adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
        i_2.a(adView, "view.nativeAdview");
        UnifiedNativeAdView middleview = adView;
        adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
        i_2.a(adView, "view.nativeAdview");
        MediaView mediaView = (MediaView)adView.findViewById(ViewIds.ad_media);
        middleview.setMediaView(mediaView);
        adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
        i_2.a(adView, "view.nativeAdview");
        adView.getMediaView().setOnHierarchyChangeListener(new CenterCropListener());
        if (nativeAd.c() != null) {
            adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            i_2.a(adView, "view.nativeAdview");
            TextView bodyView = (TextView)adView.findViewById(ViewIds.tvAdBody);
            i_2.a(bodyView, "view.nativeAdview.tvAdBody");
            bodyView.setText(nativeAd.c());
        } else {
            adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            i_2.a(adView, "view.nativeAdview");
            TextView bodyView = (TextView)adView.findViewById(ViewIds.tvAdBody);
            i_2.a(bodyView, "view.nativeAdview.tvAdBody");
            bodyView.setVisibility(View.GONE);
        }

        com.google.android.gms.ads.formats.b_2.b_3 icon = nativeAd.f();
        UnifiedNativeAdView iconAdView;
        if (icon == null) {
            iconAdView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            i_2.a(iconAdView, "view.nativeAdview");
            CircleImageView iconView = (CircleImageView)iconAdView.findViewById(ViewIds.ivAdIcon);
            i_2.a(iconView, "view.nativeAdview.ivAdIcon");
            iconView.setVisibility(View.GONE);
        } else {
            iconAdView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            i_2.a(iconAdView, "view.nativeAdview");
            CircleImageView iconView = (CircleImageView)iconAdView.findViewById(ViewIds.ivAdIcon);
            i_2.a(iconView, "view.nativeAdview.ivAdIcon");
            iconView.setVisibility(View.VISIBLE);
            iconAdView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            i_2.a(iconAdView, "view.nativeAdview");
            iconView = (CircleImageView)iconAdView.findViewById(ViewIds.ivAdIcon);
            com.google.android.gms.ads.formats.b_2.b_3 iconImage = nativeAd.f();
            i_2.a(iconImage, "nativeAd.icon");
            iconView.setImageDrawable(iconImage.a());
        }

        if (nativeAd.d() == null) {
            adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            i_2.a(adView, "view.nativeAdview");
            Button ctaButton = (Button)adView.findViewById(ViewIds.btnAdCallToAction);
            i_2.a(ctaButton, "view.nativeAdview.btnAdCallToAction");
            ctaButton.setVisibility(View.GONE);
        } else {
            adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            i_2.a(adView, "view.nativeAdview");
            Button ctaButton = (Button)adView.findViewById(ViewIds.btnAdCallToAction);
            i_2.a(ctaButton, "view.nativeAdview.btnAdCallToAction");
            ctaButton.setVisibility(View.VISIBLE);
            adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            i_2.a(adView, "view.nativeAdview");
            Button ctaTextButton = (Button)adView.findViewById(ViewIds.btnAdCallToAction);
            i_2.a(ctaTextButton, "view.nativeAdview.btnAdCallToAction");
            ctaTextButton.setText(nativeAd.d());
            adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            i_2.a(adView, "view.nativeAdview");
            UnifiedNativeAdView ctaAdView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
            i_2.a(ctaAdView, "view.nativeAdview");
            adView.setCallToActionView((Button)ctaAdView.findViewById(ViewIds.btnAdCallToAction));
        }

        adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
        adView.setNativeAd(nativeAd);
        b.q.s transition = new b.q.s();
        transition.a(new d_2(1));
        transition.a(new n());
        transition = transition.a((UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview));
        i_2.a(transition, "TransitionSet().addTrans\u2026Target(view.nativeAdview)");
        q.a((UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview), transition);
        adView = (UnifiedNativeAdView)view.findViewById(ViewIds.nativeAdview);
        i_2.a(adView, "view.nativeAdview");
        adView.setVisibility(View.VISIBLE);
        ProgressBar progressBar = (ProgressBar)view.findViewById(ViewIds.progresBar);
        i_2.a(progressBar, "view.progresBar");
        progressBar.setVisibility(View.GONE);
    }

    public NativeAdViewHolder(View view, String nativeId, p<? super j, ? super Integer, s> onLoadAd, l<? super Integer, s> onAdClick) {
        super(view);
        i_2.b(view, "view");
        i_2.b(nativeId, "nativeId");
        i_2.b(onLoadAd, "onLoadAd");
        i_2.b(onAdClick, "onAdClick");
        this.view = view;
        this.nativeId = nativeId;
        this.onLoadAd = onLoadAd;
        this.onAdClick = onAdClick;
    }
}
