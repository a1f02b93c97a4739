package com.welnofen.voice.english.services;

import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.welnofen.voice.english.Host;
import com.welnofen.voice.english.Testing;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import java.util.Arrays;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

/** Test helper for the keyboard tests: the Testing screen's field, its window focused, with the keyboard on it.
 *  Does the system's part the host leaves out: after each key it reports the field's selection and composing
 *  span to the keyboard (onUpdateSelection), and it starts input again when the field is focused again. */
public final class Typing {
    public final EditText field;
    public final KeyboardInputMethodService ime;
    /**
     * This starts as selection 0,0 with no composing span (-1), the state of an empty field, so
     * sync reports only real changes.
     */
    private int[] reported = {0, 0, -1, -1};

    public Typing(int inputType) {
        field = Robolectric.buildActivity(Testing.class).setup().windowFocusChanged(true).get()
                .findViewById(R.id.testKeyboard);
        field.setInputType(inputType);
        ime = Host.keyboardOn(field);
    }

    /** The field, focused again (with its input type and IME options as they are now), gets the keyboard. */
    Typing restart() {
        InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
        EditorInfo info = new EditorInfo();
        method.startInput(field.onCreateInputConnection(info), info);
        // The keyboard is shown after input starts, and idling runs its posted work before the
        // selection is reported.
        method.showSoftInput(0, null);
        Host.idle();
        sync();
        return this;
    }

    public Typing keys(int... codes) {
        for (int code : codes) {
            ime.onKey(code, null);
            Host.idle();
            // Syncing after every key gives the service each change before the next key, as on a
            // device.
            sync();
        }
        return this;
    }

    /** Reports a changed selection or composing span to the keyboard, as the input method manager does. */
    void sync() {
        int[] now = {field.getSelectionStart(), field.getSelectionEnd(),
                BaseInputConnection.getComposingSpanStart(field.getText()),
                BaseInputConnection.getComposingSpanEnd(field.getText())};
        // Only a change is reported, as the input method manager does.
        if (!Arrays.equals(now, reported)) {
            // The old selection passed is the one last reported.
            ime.onUpdateSelection(reported[0], reported[1], now[0], now[1], now[2], now[3]);
            reported = now;
        }
    }

    String text() {
        return field.getText().toString();
    }

    /** Whether the keyboard shows the page the service holds in that field. */
    boolean on(String page) {
        // The check is identity: the view must hold the very Keyboard object in that field.
        return ime.keyboardView.getKeyboard() == ReflectionHelpers.getField(ime, page);
    }
}
