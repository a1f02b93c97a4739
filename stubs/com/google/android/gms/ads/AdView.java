// Stand-in for Google Mobile Ads: an ad service that never fills. Not the real SDK.
// AdView: a banner ad view; a real (empty) ViewGroup so layouts inflate; loadAd loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
    }
}
