package com.welnofen.keyboard.arabickeypad.view.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public final class SettingsChildScaler implements ViewGroup.OnHierarchyChangeListener {
    SettingsChildScaler() {
    }

    @Override
    public void onChildViewAdded(View view, View view2) {
        if (view2 instanceof ImageView) {
            ((ImageView) view2).setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void onChildViewRemoved(View view, View view2) {
    }
}
