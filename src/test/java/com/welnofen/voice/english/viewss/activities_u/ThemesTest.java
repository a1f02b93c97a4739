/*
 * Robolectric tests of theme picking and of the ad rows in the theme list. The first test follows
 * a pick from the home screen's Themes tile into ThemesActivity. It checks that the pick is saved
 * in PrefsManager under selected_theme and that the tick moves. It then restarts input on the
 * keyboard service and checks that the service's root, key view, language button and voice popup
 * take the theme's colours. The other two tests drive ThemeAdapter directly: one rebinds an ad row
 * with fake UnifiedNativeAd objects, and one lists the positions that report the native-ad view
 * type with ads on and off.
 */
package com.welnofen.voice.english.viewss.activities_u;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsManager;

import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.squareup.picasso.PicassoProvider;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;
import com.welnofen.voice.english.Host;
import com.welnofen.voice.english.Modelss.ThemeModels;
import com.welnofen.voice.english.Testing;
import com.welnofen.voice.english.services.KeyboardInputMethodService;
import com.welnofen.voice.english.themes.adapter.ThemeAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    /** Home Themes tile; tapping theme 3 saves it and moves the tick; the keyboard's next input view is input_3. */
    @Test
    public void pickedThemeIsTheKeyboardsNextLayout() {
        Host.reset();
        // setupContentProvider creates and attaches PicassoProvider before any screen is built, so
        // the screens below can load images through it.
        Robolectric.setupContentProvider(PicassoProvider.class);
        Testing testing = Robolectric.buildActivity(Testing.class).setup().get();
        EditText field = testing.findViewById(R.id.testKeyboard);
        KeyboardInputMethodService ime = Host.keyboardOn(field);
        // Before any pick, the keyboard root shows theme 0's colour. This is the baseline that the
        // later kbv_bg_3 check compares against.
        assertEquals(testing.getColor(R.color.kbv_bg_0), color(ime.inputRoot));

        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears the intents queued while MainActivity was set up, so the next one read is the one
        // the Themes tap starts.
        shadowOf(home.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.btnThemes).performClick();
        Intent started = shadowOf(home.getApplication()).getNextStartedActivity();
        // The ThemesActivity is built with the tap's own intent, so it starts with whatever extras
        // the tap put in.
        RecyclerView list = Robolectric.buildActivity(ThemesActivity.class, started).setup().get().findViewById(R.id.rvThemes);
        assertEquals(R.drawable.ic_tick, tick(list, 0));
        // Position 2 is the ad row. The ad loader used here reports no fill, so the row's ad view
        // is expected to stay GONE.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.nativeAdview).getVisibility());
        // Adapter position 4 is theme index 3, because the ad row at position 2 shifts every later
        // theme down by one.
        list.findViewHolderForAdapterPosition(4).itemView.performClick(); // theme 0, theme 1, ad, theme 2, theme 3
        Host.idle();
        assertEquals(3, PrefsManager.getInstance(testing).getInt("selected_theme"));
        assertEquals(R.drawable.ic_tick, tick(list, 4));
        // Once theme 3 is picked, the old row shows the transparent placeholder instead of the
        // tick.
        assertEquals(android.R.drawable.screen_background_light_transparent, tick(list, 0));

        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        Host.idle();
        int themeColor = testing.getColor(R.color.kbv_bg_3);
        assertEquals(themeColor, color(ime.inputRoot));
        assertEquals(themeColor, color(ime.keyboardView));
        assertEquals(testing.getColor(R.color.bg_color4), ime.switchLanguageButton.getCurrentTextColor());
        // voicePopup is a private field of the service, so it is read by reflection.
        VoicePopupWindow voice = ReflectionHelpers.getField(ime, "voicePopup");
        assertEquals(themeColor, color(voice.getContentView()));

    }

    /** An ad row bound to an ad without a body, then to one with a body, shows that body. */
    @Test
    public void reboundAdRowShowsTheBody() {
        Host.reset();
        RecyclerView list = Robolectric.buildActivity(ThemesActivity.class).setup().get().findViewById(R.id.rvThemes);
        ThemeAdapter adapter = (ThemeAdapter) list.getAdapter();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(2);
        adapter.getNativeAds().put(2, ad(null));
        // Binding the same holder twice mimics a recycled row. The test expects the second bind,
        // with a body, to undo whatever the first bind did for the missing body.
        adapter.onBindViewHolder(row, 2);
        adapter.getNativeAds().put(2, ad("Fast and free"));
        adapter.onBindViewHolder(row, 2);
        TextView body = row.itemView.findViewById(R.id.tvAdBody);
        assertEquals(View.VISIBLE, body.getVisibility());
        assertEquals("Fast and free", body.getText().toString());
    }

    /** Ads on: a slot before theme 2, then before every fourth theme from 6; ads off: themes only. */
    @Test
    public void adSlotRule() {
        ThemeAdapter adapter = new ThemeAdapter("unit", theme -> null);
        ArrayList<ThemeModels> themes = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            themes.add(new ThemeModels());
        }
        adapter.addThemes(true, themes);
        // 14 themes plus 3 ad slots give 17 rows. Themes 0 and 1 take positions 0 and 1 and the
        // first ad takes 2. Themes 2 to 5 fill 3 to 6, an ad comes at 7 before theme 6, themes 6
        // to 9 fill 8 to 11, and an ad comes at 12 before theme 10. Themes 10 to 13 then fill 13
        // to 16.
        assertEquals(17, adapter.getItemCount());
        assertEquals(List.of(2, 7, 12), adSlots(adapter));
        adapter.addThemes(false, themes);
        // With ads off, the same 14 themes give no position with the ad view type.
        assertEquals(List.of(), adSlots(adapter));
    }

    /** A native ad as the ad service delivers it: a headline and, if given, a body. */
    private static UnifiedNativeAd ad(String body) {
        // Only getBody varies between calls. The headline is always "Sponsor" and every other
        // getter returns null.
        return new UnifiedNativeAd() {
            public void destroy() { }
            public String getAdvertiser() { return null; }
            public String getBody() { return body; }
            public String getCallToAction() { return null; }
            public String getHeadline() { return "Sponsor"; }
            public NativeAd.Image getIcon() { return null; }
            public String getPrice() { return null; }
            public Double getStarRating() { return null; }
            public String getStore() { return null; }
            public VideoController getVideoController() { return null; }
        };
    }

    private static int color(View view) {
        // Throws ClassCastException unless the background is a plain ColorDrawable, so these
        // checks only work for views given a solid colour.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static int tick(RecyclerView list, int position) {
        ImageView tick = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chekboz);
        // getCreatedFromResId gives the resource id the drawable was loaded from, so ticks are
        // compared by resource rather than by pixels.
        return shadowOf(tick.getDrawable()).getCreatedFromResId();
    }

    private static List<Integer> adSlots(ThemeAdapter adapter) {
        List<Integer> slots = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // getItemViewType returns an int, so it is compared with the enum's ordinal.
            if (adapter.getItemViewType(i) == ThemeAdapter.ViewType.NATIVE_AD.ordinal()) {
                slots.add(i);
            }
        }
        return slots;
    }
}
