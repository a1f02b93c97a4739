// Stand-in for Google Mobile Ads: an ad service that never fills. Not the real SDK.
// NativeAdOptions: the settings of a native-ad request.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/**
 * Unlike the real class, this stub offers no getters such as getVideoOptions, so its stored
 * settings cannot be read back.
 */
public final class NativeAdOptions {

    private final int adChoicesPlacement;
    private final int mediaAspectRatio;
    private final VideoOptions videoOptions;

    private NativeAdOptions(Builder builder) {
        this.adChoicesPlacement = builder.adChoicesPlacement;
        this.mediaAspectRatio = builder.mediaAspectRatio;
        this.videoOptions = builder.videoOptions;
    }

    public static final class Builder {

        private int adChoicesPlacement = 1;
        private int mediaAspectRatio = 1;
        private VideoOptions videoOptions;

        public Builder() {
        }

        public Builder setAdChoicesPlacement(int placement) {
            this.adChoicesPlacement = placement;
            return this;
        }

        public Builder setMediaAspectRatio(int ratio) {
            this.mediaAspectRatio = ratio;
            return this;
        }

        public Builder setVideoOptions(VideoOptions options) {
            this.videoOptions = options;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
