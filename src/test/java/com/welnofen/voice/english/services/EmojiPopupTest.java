/*
 * Robolectric tests of the emoji popup on the keyboard service. Each test builds a Typing helper
 * over the Testing field, which has already typed "ab", then opens the popup from the emoji button
 * or key code -999. It checks what taps on the popup's grid and its backspace do to the field.
 * Every tap is followed by Host.idle and Typing.sync, so the service has seen the new selection
 * before the field is read. The tests also check the popup's size, the vibrator state, and that
 * the popup closes on a configuration change or on restarted input.
 */
package com.welnofen.voice.english.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import app.prefs.PrefsManager;

import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;
import com.welnofen.voice.english.Host;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The emoji popup opened from the keyboard: its grid types emoji into the field, its delete key deletes. */
@RunWith(RobolectricTestRunner.class)
public class EmojiPopupTest {
    private Application app;
    private EditText field;
    private KeyboardInputMethodService ime;
    private Typing typing;

    @Before
    public void setUp() {
        Host.reset();
        app = RuntimeEnvironment.getApplication();
        // Both prefs are switched on before Typing builds the keyboard below, so the service
        // starts with them already set.
        PrefsManager.getInstance(app).putBoolean("prefPrediction", true);
        PrefsManager.getInstance(app).putBoolean("prefVibrate", true);
        // Types a, then b, through onKey, so each test starts with "ab" in the field and the
        // cursor after it.
        typing = new Typing(0x24001).keys('a', 'b');
        field = typing.field;
        ime = typing.ime;
    }

    /** Lays the shown popup out (the key feedback of the typing ends meanwhile); returns its grid. */
    private GridView shownGrid() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ime.emojiPopup.isShowing());
        return ime.emojiPopup.getContentView().findViewById(R.id.Emoji_GridView);
    }

    private String tapEmoji(GridView grid, int position) {
        // The position is used as child index and id too, which holds while the first grid items
        // are laid out from child 0.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Host.idle();
        typing.sync();
        // Returns the adapter's string at that position, which is the text the tap is expected to
        // append to the field.
        return (String) grid.getItemAtPosition(position);
    }

    private void delete() {
        ime.emojiPopup.getContentView().findViewById(R.id.emojis_backspace).performClick();
        Host.idle();
        typing.sync();
    }

    @Test
    public void emojiButtonOpensPopupAndTapTypesEmoji() {
        ime.mainLayout.findViewById(R.id.btn_insert_emoticon).performClick();
        GridView grid = shownGrid();
        // The non-zero height is checked first, so the equal sizes below cannot pass with both
        // sides zero.
        assertTrue(ime.mainLayout.getHeight() > 0);
        assertEquals(ime.mainLayout.getHeight(), ime.emojiPopup.getHeight());
        assertEquals(ime.mainLayout.getWidth(), ime.emojiPopup.getWidth());
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());

        String emoji = tapEmoji(grid, 1);
        assertEquals("ab" + emoji, field.getText().toString());
        // The vibrator was idle before the tap, so vibrating now comes from the emoji tap.
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void deleteKeyDeletesAndPopupClosesOnRestartOrNewConfiguration() {
        // Key code -999 opens the popup here, as the emoji button did in the first test.
        ime.onKey(-999, null);
        tapEmoji(shownGrid(), 0);
        // One delete removes the whole emoji typed at position 0, leaving "ab"; the second removes
        // the b.
        delete();
        assertEquals("ab", field.getText().toString());
        delete();
        assertEquals("a", field.getText().toString());

        // Held in a local so the assertion checks the window that was open, whatever
        // ime.emojiPopup refers to afterwards.
        PopupWindow popup = ime.emojiPopup;
        ime.onConfigurationChanged(app.getResources().getConfiguration());
        assertFalse(popup.isShowing());

        ime.onKey(-999, null);
        popup = ime.emojiPopup;
        assertTrue(popup.isShowing());
        // Input is restarted through the service's InputMethod interface, with a fresh EditorInfo
        // filled by the field, and that alone must close the reopened popup.
        EditorInfo info = new EditorInfo();
        ((InputMethod) ime.onCreateInputMethodInterface()).restartInput(field.onCreateInputConnection(info), info);
        Host.idle();
        assertFalse(popup.isShowing());
    }
}
