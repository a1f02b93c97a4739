/*
 * A settings Preference whose row shows a native ad from the Google Mobile Ads SDK. onCreateView
 * inflates ad_layout, starts an AdLoader request and returns the row at once, before any ad
 * exists. When an ad arrives, the loaded-listener inflates ad_unified, fills it through
 * populateNativeAdView and puts it in the placeholder frame. The AdListener shows that same frame
 * on success and hides it on failure. The nativeAd field holds the ad on screen, so a later load
 * can destroy it before replacing it.
 */
package com.welnofen.voice.english.Datas;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

public class AdPreferences extends Preference {
    /**
     * Holds the latest loaded ad, replaced on each load, and is public so other code can reach it,
     * for example to destroy it.
     */
    public UnifiedNativeAd nativeAd;
    /**
     * Set in onCreateView before the request starts, so the AdListener callbacks always find a
     * frame to show or hide.
     */
    FrameLayout adContainer;

    public AdPreferences(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdPreferences(Context context) {
        super(context, null);
    }

    /**
     * Links each asset id in ad_unified to its slot in adView and writes in every asset the ad
     * provides. Every slot is linked before setNativeAd below, which registers the filled view
     * with the ad.
     */
    public void populateNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        // The casts below expect TextView, Button and ImageView widgets at these ids in
        // ad_unified; any other widget type there throws ClassCastException.
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        // GONE removes a slot from the layout, while INVISIBLE keeps its space, so a missing
        // call-to-action or price leaves a gap instead of shifting the views around it.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
        }

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        }

        if (nativeAd.getAdvertiser() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        adView.getAdvertiserView().setVisibility(View.GONE);

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();
        if (vc.hasVideoContent()) {

            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

            });
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the attachToRoot flag has no effect and the inflated view itself is
        // returned, without layout params from a parent.
        View view = inflater.inflate(R.layout.ad_layout, null, true);


        // The ad unit id comes from the native_advance string resource.
        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getContext().getResources().getString(R.string.native_advance));
        adContainer = view.findViewById(R.id.fl_adplaceholder);
        // Called when the native ad has loaded.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Destroy the previously shown ad before replacing it.
                if (AdPreferences.this.nativeAd != null) {
                    AdPreferences.this.nativeAd.destroy();
                }
                // Only the newest ad is kept; each onCreateView call sends a new request, and
                // every arriving ad destroys the one before it.
                AdPreferences.this.nativeAd = nativeAd;

                // The same placeholder that adContainer points to, found again through the view
                // this callback captured.
                FrameLayout frameLayout = view.findViewById(R.id.fl_adplaceholder);
                LayoutInflater inflater = LayoutInflater.from(getContext());
                // Inflated without a parent because it is added to the frame by hand below.
                UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified, null);
                populateNativeAdView(nativeAd, adView);
                // Clearing first keeps at most one ad view in the frame when ads load more than
                // once.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);


            }
        });
        // Video ads start muted; these options must go on the builder before build() for the
        // request to use them.
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                // On failure the frame collapses with GONE, so the row takes no space for the ad.
                AdPreferences.this.adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Showing the frame here also undoes an earlier failure that hid it.
                AdPreferences.this.adContainer.setVisibility(View.VISIBLE);
            }
        });

        AdLoader adLoader = builder.build();
        AdRequest adRequest = new AdRequest.Builder().build();
        // loadAd returns at once; results come later through the listeners above.
        adLoader.loadAd(adRequest);
        return view;
    }
}
