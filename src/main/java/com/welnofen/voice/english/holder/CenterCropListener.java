/*
 * Sets every ImageView added as a direct child of the watched ViewGroup to scale with CENTER_CROP;
 * other children and removals are left untouched.
 */
package com.welnofen.voice.english.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class CenterCropListener implements ViewGroup.OnHierarchyChangeListener {
    CenterCropListener() {
    }

    @Override
    public void onChildViewAdded(View parent, View child) {
        if (child instanceof ImageView) {
            ((ImageView) child).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onChildViewRemoved(View parent, View child) {
    }
}
