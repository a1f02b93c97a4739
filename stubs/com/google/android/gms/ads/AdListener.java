// Stand-in for Google Mobile Ads: an ad service that never fills. Not the real SDK.
// AdListener: the ad event callbacks; every method is a no-op for subclasses to override.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdClicked() {
    }
}
