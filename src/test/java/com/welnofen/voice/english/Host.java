package com.welnofen.voice.english;

import static org.robolectric.Shadows.shadowOf;

import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import app.prefs.PrefsManager;

import com.welnofen.voice.english.Modelss.DictionaryModels;
import com.welnofen.voice.english.services.KeyboardInputMethodService;
import com.welnofen.voice.english.viewss.activities_u.VoicePopupWindow;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Test helper: the system's part in starting the keyboard, and a fresh state of the app's singletons per test. */
public final class Host {
    private Host() {
    }

    /** Forgets the singletons a previous test's application left behind. */
    public static void reset() {
        ReflectionHelpers.setStaticField(PrefsManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DictionaryModels.class, "instance", null);
        ReflectionHelpers.setStaticField(DialogManager.class, "instance", null);
        VoicePopupWindow.voiceEnabled = true;
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Creates the keyboard service, starts input on the field as the system does and shows the keyboard's window. */
    public static KeyboardInputMethodService keyboardOn(EditText field) {
        field.requestFocus();
        KeyboardInputMethodService ime = Robolectric.buildService(KeyboardInputMethodService.class).create().get();
        EditorInfo info = new EditorInfo();
        info.inputType = field.getInputType();
        info.imeOptions = field.getImeOptions();
        InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
        method.startInput(field.onCreateInputConnection(info), info);
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(ime, "mWindow"), "setToken",
                ClassParameter.from(IBinder.class, new Binder()));
        method.showSoftInput(0, null);
        idle();
        return ime;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
