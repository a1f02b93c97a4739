/*
 * Robolectric tests of voice typing started from the keyboard's mic button. Each test builds the
 * Testing screen's field, and the keyboard helper grants the permission and registers the
 * recognition service the case needs before starting the keyboard on it. Recognizer callbacks are
 * fired through Robolectric's ShadowSpeechRecognizer, and the field and popup views are checked
 * after Host.idle. The tests follow a mic tap through to recognized text, the popup's own keys,
 * the keyboard buttons that close the popup, and the recognizer language for each keyboard. They
 * also cover the branches for a missing permission, a recognizer error, no recognizer and no
 * network.
 */
package com.welnofen.voice.english.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognitionService;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;
import com.welnofen.voice.english.Host;
import com.welnofen.voice.english.Testing;
import com.welnofen.voice.english.viewss.activities_u.PermissonActivity;
import com.welnofen.voice.english.viewss.activities_u.VoicePopupWindow;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowToast;

/** Voice typing from the keyboard's mic button: popup, recognizer, results into the field, and its branches. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTypingTest {
    private Application app;
    private EditText field;

    @Before
    public void setUp() {
        Host.reset();
        app = RuntimeEnvironment.getApplication();
        // The field comes from the Testing activity with its window focused, and each test later
        // attaches its own keyboard to it through keyboard.
        field = Robolectric.buildActivity(Testing.class).setup().windowFocusChanged(true).get().findViewById(R.id.testKeyboard);
    }

    /** Starts the keyboard on a device with the given permission and speech recognizer. */
    private KeyboardInputMethodService keyboard(boolean permission, boolean recognizer) {
        if (permission) {
            // Without this grant the mic opens the permission screen instead of the popup, as the
            // permission test checks.
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        }
        if (recognizer) {
            // A resolve entry for the RecognitionService intent makes the package manager report
            // that a recognition service is installed.
            ResolveInfo info = new ResolveInfo();
            info.serviceInfo = new ServiceInfo();
            info.serviceInfo.packageName = "com.example.recognizer";
            info.serviceInfo.name = "com.example.recognizer.Service";
            shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(RecognitionService.SERVICE_INTERFACE), info);
        }
        // The permission and the resolve entry are set up before the keyboard is started on the
        // field.
        return Host.keyboardOn(field);
    }

    private static void tap(View view) {
        view.performClick();
        Host.idle();
    }

    private static View popupView(KeyboardInputMethodService ime, int id) {
        return ime.voicePopup.getContentView().findViewById(id);
    }

    private static String popupText(KeyboardInputMethodService ime, int id) {
        return ((TextView) popupView(ime, id)).getText().toString();
    }

    private static Bundle results(String text) {
        Bundle bundle = new Bundle();
        // One string is wrapped as the only entry under RESULTS_RECOGNITION, the key onResults
        // reads its text from.
        bundle.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return bundle;
    }

    @Test
    public void micTapToRecognizedText() {
        KeyboardInputMethodService ime = keyboard(true, true);
        tap(ime.mainLayout.findViewById(R.id.mic));
        assertTrue(ime.voicePopup.isShowing());
        // On the starting keyboard, the popup shows the farsi_message text and the recognizer is
        // asked for ta-LK.
        assertEquals(app.getString(R.string.farsi_message), popupText(ime, R.id.textview_language));
        // Shadow.extract gives the shadow of the service's recognizer, through which the test
        // reads the last intent and fires callbacks.
        ShadowSpeechRecognizer recognizer = Shadow.extract(ime.speechRecognizer);
        assertEquals("ta-LK", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // onReadyForSpeech makes the popup show its recognition_view.
        recognizer.triggerOnReadyForSpeech(new Bundle());
        Host.idle();
        assertEquals(View.VISIBLE, popupView(ime, R.id.recognition_view).getVisibility());

        // The result is committed with a trailing space, and the popup returns to the
        // press_listn_fa message with its start button visible.
        recognizer.triggerOnResults(results("hello world"));
        Host.idle();
        assertEquals("hello world ", field.getText().toString());
        assertEquals(app.getString(R.string.press_listn_fa), popupText(ime, R.id.message));
        assertEquals(View.VISIBLE, popupView(ime, R.id.start).getVisibility());

        // the popup's mic listens again
        tap(popupView(ime, R.id.start));
        // The second result is appended after the first, again with a space, giving "hello world
        // again ".
        recognizer.triggerOnResults(results("again"));
        Host.idle();
        assertEquals("hello world again ", field.getText().toString());
    }

    @Test
    public void popupKeysTypeAndKeyboardButtonsCloseIt() {
        KeyboardInputMethodService ime = keyboard(true, true);
        tap(ime.mainLayout.findViewById(R.id.mic));
        // The popup's dot, comma and space keys type straight into the field.
        tap(popupView(ime, R.id.dot));
        tap(popupView(ime, R.id.comma));
        tap(popupView(ime, R.id.space));
        assertEquals("., ", field.getText().toString());
        // The back key gets raw down and up events, not performClick, and one press removes the
        // trailing space.
        long now = SystemClock.uptimeMillis();
        View back = popupView(ime, R.id.back);
        back.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        back.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        Host.idle();
        assertEquals(".,", field.getText().toString());

        // Each of these keyboard buttons, the mic among them, must close the open popup and leave
        // voiceEnabled true, and the mic is tapped at the end of each pass to reopen it.
        int[] closers = {R.id.mic, R.id.btn_settings, R.id.btn_theme, R.id.btn_insert_emoticon, R.id.btn_switch_language};
        for (int closer : closers) {
            assertTrue(ime.voicePopup.isShowing());
            tap(ime.mainLayout.findViewById(closer));
            assertFalse(ime.voicePopup.isShowing());
            assertTrue(VoicePopupWindow.voiceEnabled);
            tap(ime.mainLayout.findViewById(R.id.mic));
        }
        // The last pass reopened the popup, so this tap closes it before the language switch.
        tap(ime.mainLayout.findViewById(R.id.mic));

        // in English the recognizer listens in en-US
        tap(ime.mainLayout.findViewById(R.id.btn_switch_language));
        tap(ime.mainLayout.findViewById(R.id.mic));
        ShadowSpeechRecognizer recognizer = Shadow.extract(ime.speechRecognizer);
        // After one language switch, the recognizer is asked for en-US and the popup shows the
        // Eng_message text.
        assertEquals("en-US", recognizer.getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        assertEquals(app.getString(R.string.Eng_message), popupText(ime, R.id.textview_language));
    }

    @Test
    public void micWithoutPermissionOpensPermissionScreen() {
        KeyboardInputMethodService ime = keyboard(false, true);
        // Without RECORD_AUDIO, the mic starts PermissonActivity with FLAG_ACTIVITY_NEW_TASK, the
        // flag a start from a non-activity context needs, and shows no popup.
        tap(ime.mainLayout.findViewById(R.id.mic));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissonActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertFalse(ime.voicePopup.isShowing());
    }

    @Test
    public void recognizerErrorShowsErrorStatus() {
        KeyboardInputMethodService ime = keyboard(true, true);
        tap(ime.mainLayout.findViewById(R.id.mic));
        ShadowSpeechRecognizer recognizer = Shadow.extract(ime.speechRecognizer);
        // ERROR_NO_MATCH puts the error_recogniz_fa message in the popup, shows start again, and
        // types nothing.
        recognizer.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        Host.idle();
        assertEquals(app.getString(R.string.error_recogniz_fa), popupText(ime, R.id.message));
        assertEquals(View.VISIBLE, popupView(ime, R.id.start).getVisibility());
        assertEquals("", field.getText().toString());
    }

    @Test
    public void noRecognizerOrNoNetworkShowsToast() {
        // With no recognition service registered, the mic shows the not_supported toast and no
        // popup.
        KeyboardInputMethodService ime = keyboard(true, false);
        tap(ime.mainLayout.findViewById(R.id.mic));
        assertEquals(app.getString(R.string.not_supported), ShadowToast.getTextOfLatestToast());
        assertFalse(ime.voicePopup.isShowing());

        // A null active network makes a keyboard that does have a recognizer show net_required
        // instead, and voiceEnabled stays true in this branch too.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A new keyboard is started on the same field for the second case, so the recognizer
        // resolve entry is in place for it.
        ime = keyboard(true, true);
        tap(ime.mainLayout.findViewById(R.id.mic));
        assertEquals(app.getString(R.string.net_required), ShadowToast.getTextOfLatestToast());
        assertFalse(ime.voicePopup.isShowing());
        assertTrue(VoicePopupWindow.voiceEnabled);
    }
}
