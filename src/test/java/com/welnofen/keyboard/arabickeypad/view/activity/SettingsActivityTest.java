package com.welnofen.keyboard.arabickeypad.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Vibrator;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;

import app.prefs.PrefsManager;

import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;
import com.welnofen.voice.english.Host;
import com.welnofen.voice.english.Testing;
import com.welnofen.voice.english.services.KeyboardInputMethodService;
import com.welnofen.voice.english.viewss.activities_u.ThemesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsActivityTest.Clicks.class)
public class SettingsActivityTest {
    /** Robolectric's AudioManager keeps no record of sound effects: this counts them. */
    @Implements(AudioManager.class)
    public static class Clicks extends ShadowAudioManager {
        static int count;

        @Implementation
        protected void playSoundEffect(int effectType, float volume) {
            count++;
        }
    }

    private final Context app = RuntimeEnvironment.getApplication();
    private PrefsManager prefs;
    private SettingsActivity settings;

    @Before
    public void setUp() {
        Host.reset();
        Clicks.count = 0;
        prefs = PrefsManager.getInstance(app);
        prefs.putBoolean("prefSound", true);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private SwitchCompat toggle(int id) {
        return settings.findViewById(id);
    }

    private KeyboardInputMethodService keyboard(Activity testing) {
        return Host.keyboardOn(testing.findViewById(R.id.testKeyboard));
    }

    @Test
    public void switchesShowSaveAndReachTheKeyboard() {
        assertTrue(toggle(R.id.sound_checkbox).isChecked());
        assertFalse(toggle(R.id.vibrate_checkbox).isChecked());
        for (int row : new int[] {R.id.vibrate_layout, R.id.key_preview_layout, R.id.prediction_layout,
                R.id.autocompletion_layout, R.id.sound_layout, R.id.sound_layout}) {
            settings.findViewById(row).performClick();
        }
        for (String key : new String[] {"prefVibrate", "prefKeyPreview", "prefPrediction", "prefAutoComplate", "prefSound"}) {
            assertTrue(key, prefs.getBoolean(key));
        }
        settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(settings.isFinishing());

        Activity testing = Robolectric.buildActivity(Testing.class).setup().get();
        KeyboardInputMethodService ime = keyboard(testing);
        ime.onPress('t');
        assertTrue(ime.keyboardView.isPreviewEnabled());
        for (int key : new int[] {'t', 'h', ' '}) {
            ime.onKey(key, null);
        }
        assertTrue(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(3, Clicks.count);
        String typed = ((EditText) testing.findViewById(R.id.testKeyboard)).getText().toString();
        assertTrue(typed, typed.matches("th[a-z]+ "));
    }

    @Test
    public void aChangeReachesTheRunningKeyboard() {
        KeyboardInputMethodService ime = keyboard(Robolectric.buildActivity(Testing.class).setup().get());
        assertTrue(ime.soundEnabled);
        settings.findViewById(R.id.sound_layout).performClick();
        assertFalse(ime.soundEnabled);
    }

    @Test
    public void autocompletionNeedsPrediction() {
        settings.findViewById(R.id.autocompletion_layout).performClick();
        assertEquals(settings.getString(R.string.autocompletion_erro), ShadowToast.getTextOfLatestToast());
        toggle(R.id.autocompletion_checkbox).setChecked(true);
        assertFalse(toggle(R.id.autocompletion_checkbox).isChecked());
        assertEquals(settings.getString(R.string.prediction_err), ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getBoolean("prefAutoComplate"));

        settings.findViewById(R.id.prediction_layout).performClick();
        settings.findViewById(R.id.autocompletion_layout).performClick();
        toggle(R.id.prediction_checkbox).setChecked(false);
        assertFalse(toggle(R.id.autocompletion_checkbox).isChecked());
        assertFalse(prefs.getBoolean("prefPrediction"));
        assertFalse(prefs.getBoolean("prefAutoComplate"));
    }

    @Test
    public void keyboardSettingsButtonOpensDashboardThenSettingsAndThemes() {
        keyboard(Robolectric.buildActivity(Testing.class).setup().get())
                .getWindow().findViewById(R.id.btn_settings).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SettingDashboardActivity dashboard = Robolectric.buildActivity(SettingDashboardActivity.class, opened).setup().get();
        dashboard.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.btnThemes).performClick();
        assertEquals(ThemesActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(dashboard.isFinishing());
    }
}
