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
    public UnifiedNativeAd nativeAd;
    FrameLayout adContainer;

    public AdPreferences(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdPreferences(Context context) {
        super(context, null);
    }

    public void populateNativeAdView(UnifiedNativeAd nativeAd, com.google.android.gms.ads.formats.UnifiedNativeAdView adView) {
        // Set the media view.
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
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

        ((TextView) adView.getHeadlineView()).setText(nativeAd.e());

        // Optional assets are hidden when the ad does not provide them.
        if (nativeAd.c() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.c());
        }

        if (nativeAd.d() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.d());
        }

        if (nativeAd.f() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.f().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.h() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.h());
        }

        if (nativeAd.j() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.j());
        }

        if (nativeAd.i() == null) {
            adView.getStarRatingView().setVisibility(View.GONE);
        }

        if (nativeAd.b() != null) {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
        }

        adView.getAdvertiserView().setVisibility(View.GONE);

        // Register the populated view with the native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.k();
        if (vc.a()) {

            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {

            });
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(getContext().LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.ad_layout, null, true);


        AdLoader.Builder builder = new AdLoader.Builder(getContext(), getContext().getResources().getString(R.string.native_advance));
        adContainer = view.findViewById(R.id.fl_adplaceholder);
        // Called when the native ad has loaded.
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {
                // Destroy the previously shown ad before replacing it.
                if (AdPreferences.this.nativeAd != null) {
                    AdPreferences.this.nativeAd.a();
                }
                AdPreferences.this.nativeAd = nativeAd;

                FrameLayout frameLayout = view.findViewById(R.id.fl_adplaceholder);
                LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(getContext());
                UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(R.layout.ad_unified, null);
                populateNativeAdView(nativeAd, adView);
                frameLayout.removeAllViews();
                frameLayout.addView(adView);


            }
        });
        VideoOptions videoOptions = new VideoOptions.Builder().a(true).a();
        NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).a();
        builder.withNativeAdOptions(adOptions);
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                AdPreferences.this.adContainer.setVisibility(View.GONE);
            }

            @Override
            public void d() {
                super.d();
                AdPreferences.this.adContainer.setVisibility(View.VISIBLE);
            }
        });

        AdLoader adLoader = builder.a();
        AdRequest adRequest = new AdRequest.Builder().a();
        adLoader.loadAd(adRequest);
        return view;
    }
}
