package com.welnofen.voice.english.viewss.activities_u;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.prefs.PrefsManager;

import com.squareup.picasso.PicassoProvider;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;
import com.welnofen.voice.english.Host;
import com.welnofen.keyboard.arabickeypad.view.activity.SettingDashboardActivity;
import com.welnofen.voice.english.Testing;
import com.welnofen.voice.english.services.KeyboardInputMethodService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThemesTest {

    @Before
    public void setUp() {
        Host.reset();
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Home Themes tile -> ThemesActivity; tapping theme 3 saves it and moves the tick; the keyboard's next input view is input_3. */
    @Test
    public void pickedThemeIsTheKeyboardsNextLayout() {
        Testing testing = Robolectric.buildActivity(Testing.class).setup().get();
        EditText field = testing.findViewById(R.id.testKeyboard);
        KeyboardInputMethodService ime = Host.keyboardOn(field);
        assertEquals(testing.getColor(R.color.kbv_bg_0), ((ColorDrawable) ime.inputRoot.getBackground()).getColor());

        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home.getApplication()).clearNextStartedActivities();
        home.findViewById(R.id.btnThemes).performClick();
        Intent started = shadowOf(home.getApplication()).getNextStartedActivity();
        assertEquals(ThemesActivity.class.getName(), started.getComponent().getClassName());

        Activity themes = Robolectric.buildActivity(ThemesActivity.class, started).setup().get();
        RecyclerView list = themes.findViewById(R.id.rvThemes);
        assertEquals(R.drawable.ic_tick, tick(list, 0));
        // items: theme 0, theme 1, ad, theme 2, theme 3
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        Host.idle();
        assertEquals(3, PrefsManager.getInstance(themes).getInt("selected_theme"));
        assertEquals(R.drawable.ic_tick, tick(list, 4));
        assertEquals(android.R.drawable.screen_background_light_transparent, tick(list, 0));

        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).startInput(field.onCreateInputConnection(info), info);
        Host.idle();
        int themeColor = testing.getColor(R.color.kbv_bg_3);
        assertEquals(themeColor, ((ColorDrawable) ime.inputRoot.getBackground()).getColor());
        assertEquals(themeColor, ((ColorDrawable) ime.keyboardView.getBackground()).getColor());
        assertEquals(testing.getColor(R.color.bg_color4), ime.switchLanguageButton.getCurrentTextColor());
        VoicePopupWindow voice = ReflectionHelpers.getField(ime, "voicePopup");
        assertEquals(themeColor, ((ColorDrawable) voice.getContentView().getBackground()).getColor());
    }

    /** The keyboard's dashboard (its theme button's screen) opens ThemesActivity from its Themes button. */
    @Test
    public void dashboardThemesButtonOpensThemes() {
        Activity dashboard = Robolectric.buildActivity(SettingDashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.btnThemes).performClick();
        Intent started = shadowOf(dashboard.getApplication()).getNextStartedActivity();
        assertEquals(ThemesActivity.class.getName(), started.getComponent().getClassName());
    }

    private static int tick(RecyclerView list, int position) {
        ImageView tick = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chekboz);
        return shadowOf(tick.getDrawable()).getCreatedFromResId();
    }
}
