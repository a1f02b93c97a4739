// Stand-in for Google Mobile Ads: an ad service that never fills. Not the real SDK.
// NativeAd: holds the Image type of a native ad's assets (its icon).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
