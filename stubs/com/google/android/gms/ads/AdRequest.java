// Stand-in for Google Mobile Ads: an ad service that never fills. Not the real SDK.
// AdRequest: an empty request, made by AdRequest.Builder().build().
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class AdRequest {

    /** The error code a load reports: the ad server had no ad to give (the real SDK's ERROR_CODE_NO_FILL). */
    static final int NO_FILL = 3;

    private AdRequest() {
    }

    /** Reports "no fill" to the listener, if any, on the main thread, as the real SDK calls back there. */
    static void reportNoFill(final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdFailedToLoad(NO_FILL);
            }
        });
    }

    public static final class Builder {

        public Builder() {
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
