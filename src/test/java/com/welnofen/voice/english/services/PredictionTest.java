/*
 * Robolectric tests of the prediction bar under the keyboard. Each test turns prediction on, types
 * English letters through Typing, and reads the bar's rows with the bar helper, which returns an
 * empty list while the bar is hidden. They check how suggestions follow the typed word and its
 * capital, and that a tapped suggestion is committed with a trailing space. They also cover what a
 * separator does with autocompletion on or off, that the bar stays empty in e-mail fields or with
 * prediction off, and that a fullscreen field's own completions go through the editor.
 */
package com.welnofen.voice.english.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.InputType;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;
import android.widget.TextView;

import app.prefs.PrefsManager;

import com.welnofen.voice.english.Host;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class PredictionTest {
    private static final int TEXT = 0x24001; // text, multi-line, capitalised sentences (the Testing field)

    @Before
    public void setUp() {
        Host.reset();
        // Prediction is on for every test, and a test that needs it off turns it off before
        // building its Typing.
        prefs().putBoolean("prefPrediction", true);
    }

    @Test
    public void typesAPrefixAndPicksASuggestion() {
        // -15 switches to English, then h, e, l type "hel".
        Typing t = new Typing(TEXT).keys(-15, 104, 101, 108);
        TextView hello = null;
        // Every row is scanned, and the last one reading hello is kept; if none does, hello stays
        // null and the click below throws.
        for (int i = 0; i < t.ime.predictionList.getChildCount(); i++) {
            TextView row = t.ime.predictionList.getChildAt(i).findViewById(R.id.words);
            hello = row.getText().toString().equals("hello") ? row : hello;
        }
        // Tapping the suggestion replaces the typed prefix with the word plus a space, and the bar
        // then empties.
        hello.performClick();
        Host.idle();
        t.sync();
        assertEquals("hello ", t.text());
        assertEquals(Arrays.asList(), bar(t));
    }

    @Test
    public void suggestionsFollowTheTypedWord() {
        Typing t = new Typing(TEXT).keys(-15, -1, 72, 101); // "He": words from the dictionary, capital kept
        // The bar lists words with the typed capital, the prefix itself among them.
        assertTrue(bar(t).containsAll(Arrays.asList("He", "Head", "Health")));
        t.keys(108, 112);
        // With "Help" typed, the bar holds exactly these seven words, in this order.
        assertEquals(Arrays.asList("Help", "Helped", "Helper", "Helpers", "Helpful", "Helping", "Helps"), bar(t));
        // Deleting the p brings back suggestions for "Hel", Hello among them; three more deletes
        // empty both the field and the bar.
        assertTrue(bar(t.keys(-5)).contains("Hello"));
        assertEquals("Hel", t.text());
        t.keys(-5, -5, -5);
        assertEquals("", t.text());
        assertEquals(Arrays.asList(), bar(t));
        t.keys(120, 113); // no word starts with "xq"
        assertEquals(Arrays.asList(), bar(t));
    }

    @Test
    public void aSeparatorAutocompletesOnlyWhenAutocompletionIsOn() {
        // With autocompletion off, a space after "hel" leaves the prefix as typed.
        assertEquals("hel ", new Typing(TEXT).keys(-15, 104, 101, 108, 32).text());
        prefs().putBoolean("prefAutoComplate", true);
        // With it on, the comma completes "hel" to held, while "xq", which no word starts with,
        // stays as typed before the space, and the bar ends empty.
        Typing t = new Typing(TEXT).keys(-15, 104, 101, 108, 44, 120, 113, 32);
        assertEquals("held,xq ", t.text());
        assertEquals(Arrays.asList(), bar(t));
    }

    @Test
    public void noSuggestionsWithPredictionOffOrInAnEmailField() {
        // The e-mail input type 0x21 shows no suggestions, even with prediction on.
        Typing email = new Typing(0x21).keys(-15, 104, 101);
        assertEquals(Arrays.asList(), bar(email));
        // With prediction off, letters still type, but the bar stays empty.
        prefs().putBoolean("prefPrediction", false);
        Typing off = new Typing(TEXT).keys(-15, 104, 101);
        assertEquals(Arrays.asList(), bar(off));
        assertEquals("he", off.text());
    }

    @Test
    public void movingTheCursorAwayFinishesTheWord() {
        Typing t = new Typing(TEXT).keys(-15, 104, 101, 108);
        // Moving the cursor to 0 and reporting it with sync makes the service drop the word in
        // progress and empty the bar.
        t.field.setSelection(0);
        t.sync();
        assertEquals(Arrays.asList(), bar(t));
        // x is then inserted at the cursor, in front of "hel", giving "xhel".
        assertEquals("xhel", t.keys(120).text());
    }

    /** In a fullscreen field whose editor offers completions, a tap commits the editor's completion alone. */
    @Test
    @Config(qualifiers = "land")
    public void aTapInAFullscreenFieldCommitsTheEditorsCompletionOnly() {
        // TYPE_TEXT_FLAG_AUTO_COMPLETE marks the field as one that supplies its own completions,
        // and the land qualifier above gives the landscape configuration this test runs in.
        Typing t = new Typing(TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        EditorInfo info = new EditorInfo();
        // commitCompletion is overridden to commit the completion's text, so a completion passed
        // to the editor shows up in the field's text.
        InputConnection editor = new InputConnectionWrapper(t.field.onCreateInputConnection(info), false) {
            @Override
            public boolean commitCompletion(CompletionInfo completion) {
                return commitText(completion.getText(), 1); // the editor takes its completion
            }
        };
        InputMethod method = (InputMethod) t.ime.onCreateInputMethodInterface();
        method.showSoftInput(InputMethod.SHOW_EXPLICIT, null); // a fullscreen keyboard shows when the user asks
        // startInput gives the service the wrapper, so completions it commits go through the
        // override above.
        method.startInput(editor, info);
        t.keys(-15, 104, 101, 108);
        // The completions given to onDisplayCompletions fill the bar, and its first row is help.
        t.ime.onDisplayCompletions(new CompletionInfo[] {new CompletionInfo(0, 0, "help")});
        t.ime.predictionList.getChildAt(0).performClick();
        Host.idle();
        // Only "help" ends in the field: the typed "hel" is not kept, and no space is added,
        // unlike a dictionary pick.
        assertEquals("help", t.text());
    }

    private static PrefsManager prefs() {
        return PrefsManager.getInstance(RuntimeEnvironment.getApplication());
    }

    /** The words the prediction bar shows (none while it is hidden). */
    private static List<String> bar(Typing t) {
        List<String> words = new ArrayList<>();
        // The isShown check sits in the loop condition, so a hidden bar gives no words even while
        // it still has children.
        for (int i = 0; t.ime.predictionList.isShown() && i < t.ime.predictionList.getChildCount(); i++) {
            View row = t.ime.predictionList.getChildAt(i);
            words.add(((TextView) row.findViewById(R.id.words)).getText().toString());
        }
        return words;
    }
}
