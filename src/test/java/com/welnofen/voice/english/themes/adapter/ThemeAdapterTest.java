package com.welnofen.voice.english.themes.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;
import com.welnofen.voice.english.Host;
import com.welnofen.voice.english.Modelss.ThemeModels;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ThemeAdapterTest {

    /** Ads on: a slot before theme 2, then before every fourth theme from 6; off: themes only. Unfilled slots stay empty. */
    @Test
    public void adSlotsFollowTheRule() {
        Host.reset();
        ThemeAdapter adapter = new ThemeAdapter("unit", theme -> Unit.INSTANCE);
        ArrayList<ThemeModels> themes = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            ThemeModels theme = new ThemeModels();
            theme.setThemeId(i);
            themes.add(theme);
        }
        adapter.addThemes(true, themes);
        assertEquals(17, adapter.getItemCount());
        assertEquals(List.of(2, 7, 12), adSlots(adapter));

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder ad = adapter.createViewHolder(parent, ThemeAdapter.ViewType.NATIVE_AD.ordinal());
        adapter.bindViewHolder(ad, 7);
        Host.idle();
        assertEquals(View.GONE, ad.itemView.findViewById(R.id.nativeAdview).getVisibility());
        assertTrue(adapter.getNativeAds().isEmpty());

        adapter.addThemes(false, themes);
        assertEquals(14, adapter.getItemCount());
        assertEquals(List.of(), adSlots(adapter));
    }

    private static List<Integer> adSlots(ThemeAdapter adapter) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItemViewType(i) == ThemeAdapter.ViewType.NATIVE_AD.ordinal()) {
                slots.add(i);
            }
        }
        return slots;
    }
}
