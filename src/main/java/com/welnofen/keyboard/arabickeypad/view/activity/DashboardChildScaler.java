/*
 * Hierarchy listener that sets each ImageView added to the watched group to CENTER_CROP so the
 * image fills it and overflow is cropped; other children and removals are ignored.
 */
package com.welnofen.keyboard.arabickeypad.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class DashboardChildScaler implements ViewGroup.OnHierarchyChangeListener {
    DashboardChildScaler() {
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
