/*
 * Starts Google Mobile Ads requests from static helpers and hands results back only through
 * callbacks or the returned object. Native ads go through an AdLoader built for the unit id, with
 * the caller's media aspect ratio and a fixed AdChoices placement, and each loaded ad goes to the
 * caller's native-ad listener. Interstitials are created, given their unit id and started loading
 * in one call. Both methods return before any ad arrives.
 */
package app.ads.admob.helper;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Loads the app's native and interstitial ads.
 */
public final class AdHelper {

    private AdHelper() {
    }

    public static void loadNativeAd(Context context, int numberOfAds, String unitId, int mediaAspectRatio,
                                    UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        // Passes a null AdListener, so load failures are not reported to the caller; only ads that
        // do load reach the native-ad listener.
        loadNativeAd(context, numberOfAds, unitId, mediaAspectRatio, listener, null);
    }

    public static void loadNativeAd(Context context, int numberOfAds, String unitId, int mediaAspectRatio,
                                    UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener,
                                    AdListener adListener) {
        AdLoader.Builder builder = new AdLoader.Builder(context, unitId);
        builder.forUnifiedNativeAd(listener);
        NativeAdOptions.Builder optionBuilder = new NativeAdOptions.Builder();
        optionBuilder.setAdChoicesPlacement(2);
        optionBuilder.setMediaAspectRatio(mediaAspectRatio);
        NativeAdOptions options = optionBuilder.build();
        builder.withNativeAdOptions(options);
        if (adListener != null) {
            builder.withAdListener(adListener);
        }
        AdLoader adLoader = builder.build();
        // Asks for up to numberOfAds ads in one request; the native-ad listener runs once per ad
        // that loads, which can be fewer times than asked.
        adLoader.loadAds(new AdRequest.Builder().build(), numberOfAds);
    }

    public static InterstitialAd loadInterstitial(Context context, String unitId) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // The ad is returned while its request is still in flight: isLoaded stays false until it
        // arrives.
        return interstitialAd;
    }
}
