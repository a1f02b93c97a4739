/*
 * Robolectric tests that drive the keyboard service through Typing. Key codes go to onKey one at a
 * time, each followed by Host.idle and a selection report. The tests check the field's text and,
 * through Typing.on, which keyboard page the view holds. They cover switching between the
 * Malayalam, English and Arabic pages, shift and caps, the e-mail and numeric pages chosen by
 * input type, the enter key, long presses, and the settings, theme and close keys. Each test
 * starts from Host.reset with its own Typing, so no page or text carries over.
 */
package com.welnofen.voice.english.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.welnofen.keyboard.arabickeypad.view.activity.SettingDashboardActivity;
import com.welnofen.voice.english.Host;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class KeyboardTypingTest {
    private static final int TEXT = 0x24001; // text, multi-line, capitalised sentences (the Testing field)

    @Before
    public void setUp() {
        Host.reset();
    }

    @Test
    public void typesIntoTheFieldFromTheKeyboardsStart() {
        // Unicode code points go to onKey unchanged, and the page the keyboard starts on types
        // these Malayalam letters as given.
        Typing t = new Typing(TEXT).keys(3370, 3390, 3378); // പ ാ ല
        assertEquals("പാല", t.text());
        // The language button moves to the English page, and its label then names the other
        // language, Malayalam.
        t.ime.switchLanguageButton.performClick();
        assertTrue(t.on("englishKeyboard"));
        assertEquals("മലയാളം", t.ime.switchLanguageButton.getText().toString());
        // 32, 104, 105 and 33 type space, h, i and !, and -5 deletes the !, leaving "പാല hi".
        t.keys(32, 104, 105, 33, -5);
        assertEquals("പാല hi", t.text());
        // -14 moves to the Arabic QWERTY page and -15 back to English, and the button label
        // follows: ENG on the Arabic page, Malayalam on English.
        assertTrue(t.keys(-14).on("qwertyArabicKeyboard"));
        assertEquals("ENG", t.ime.switchLanguageButton.getText().toString());
        assertTrue(t.keys(-15).on("englishKeyboard"));
        assertEquals("മലയാളം", t.ime.switchLanguageButton.getText().toString());
        // A second tap from the English page leaves the label ENG.
        t.ime.switchLanguageButton.performClick();
        assertEquals("ENG", t.ime.switchLanguageButton.getText().toString());
    }

    @Test
    public void englishCapitalsAndShiftPages() {
        // restart makes the service start input again after the switch. With the cursor at the
        // start of this empty, sentence-capitalised field, the view comes up shifted.
        Typing t = new Typing(TEXT).keys(-15).restart(); // English from the start of an empty field
        assertTrue(t.ime.keyboardView.isShifted());
        t.keys(104, 105);
        // The shift applies to one letter only: 104 types H, and after 105 types i the view is no
        // longer shifted.
        assertFalse(t.ime.keyboardView.isShifted());
        // A single -1 goes to the caps page, and one letter there (65, A) returns to lower case.
        // Two -1 presses in a row also end on the lower-case page.
        assertTrue(t.keys(-1).on("englishCapsKeyboard"));
        assertTrue(t.keys(65).on("englishKeyboard")); // one capital, then lower case again
        assertTrue(t.keys(-1, -1).on("englishKeyboard"));
        // -1 then -11 ends on the shift page, which holds for both 66 and 67 until -12 leaves it.
        // The text is then H, i, A, B, C, d, giving "HiABCd".
        assertTrue(t.keys(-1, -11, 66, 67).on("englishShiftKeyboard")); // caps lock stays
        assertTrue(t.keys(-12, 100).on("englishKeyboard"));
        assertEquals("HiABCd", t.text());
        // -200 opens the English symbols page, and -1 toggles between its two pages.
        assertTrue(t.keys(-200).on("symbolsEnglishKeyboard"));
        assertTrue(t.keys(-1).on("symbolsEnglishKeyboard2"));
        assertTrue(t.keys(-1).on("symbolsEnglishKeyboard"));
        // -12 returns to English and -14 to Arabic; -2 there opens the Arabic symbols page, which
        // pages with -1 like the English ones.
        assertTrue(t.keys(-12, -14, -2).on("arabicSymbolsKeyboard"));
        assertTrue(t.keys(-1).on("arabicSymbolsKeyboard2"));
        // -800 goes to the Urdu symbols page and -2 back to Arabic QWERTY. Then -2, -800, -301
        // ends on the alternate symbols page, from which -300 opens the emoji page.
        assertTrue(t.keys(-800).on("urduSymbolsKeyboard"));
        assertTrue(t.keys(-2).on("qwertyArabicKeyboard"));
        assertTrue(t.keys(-2, -800, -301).on("altSymbolsKeyboard"));
        assertTrue(t.keys(-300).on("emojiKeyboard"));
    }

    @Test
    public void emailFieldTypesTheDomainKeys() {
        Typing t = new Typing(0x21); // text, e-mail address
        // The e-mail input type selects the Arabic e-mail page first, and -15 switches to its
        // English counterpart.
        assertTrue(t.on("arabicEmailKeyboard"));
        assertTrue(t.keys(-15).on("englishEmailKeyboard"));
        // a, @ and b are typed first. Then the nine keys -46 to -54 type, in order, .com, .gov,
        // .go.us, .edu, .or.us, .org, .co.us, .net and .us.
        t.keys(97, 64, 98, -46, -47, -48, -49, -50, -51, -52, -53, -54);
        assertEquals("a@b.com.gov.go.us.edu.or.us.org.co.us.net.us", t.text());
    }

    @Test
    public void numberFieldsGetTheKeypad() {
        Typing t = new Typing(2); // number
        // 1, 2, delete, 3 leaves "13" on the numeric page.
        assertTrue(t.keys(49, 50, -5, 51).on("numericKeyboard"));
        assertEquals("13", t.text());
        for (int type : new int[] {3, 4}) { // phone, date/time
            // Setting the input type alone does not reach the service. restart starts input again
            // with type 3, then 4, and the numeric page must be chosen each time.
            t.field.setInputType(type);
            assertTrue(t.restart().on("numericKeyboard"));
        }
    }

    @Test
    public void enterPerformsTheEditorActionOrBreaksTheLine() {
        // 10 is enter; in this multi-line field it breaks the line, so h, enter, i gives "h\ni".
        Typing t = new Typing(TEXT).keys(104, 10, 105);
        assertEquals("h\ni", t.text());
        int[] performed = {0};
        // The listener records the action it receives and returns true for any action above zero,
        // telling the field it was handled.
        t.field.setOnEditorActionListener((view, action, event) -> (performed[0] = action) > 0);
        for (int action : new int[] {EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_SEARCH,
                EditorInfo.IME_ACTION_SEND, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_DONE}) {
            // Input type 1 is plain single-line text, so enter has an editor action to perform
            // instead of a line break.
            t.field.setInputType(1);
            t.field.setImeOptions(action);
            // restart hands the new IME options to the service through a fresh EditorInfo, and
            // enter must then report that same action.
            t.restart().keys(10);
            assertEquals(action, performed[0]);
        }
        // No enter in the loop added a newline, so the text is unchanged.
        assertEquals("h\ni", t.text());
    }

    @Test
    public void longPressTypesTheKeysSecondCharacter() {
        Typing t = new Typing(TEXT);
        // A 1000 ms hold types the key's second character; 0 ms types the plain one. Long-pressed
        // ല gives ൢ and tapped ല gives ല. After -15, long-pressed q and a give 1 and @.
        press(t, 3378, 1000); // ല
        press(t, 3378, 0);
        t.keys(-15);
        press(t, 113, 1000); // q
        press(t, 97, 1000); // a
        assertEquals("ൢല1@", t.text());
    }

    @Test
    public void settingsAndThemeOpenTheDashboardAndCloseHidesTheKeyboard() throws Exception {
        Typing t = new Typing(TEXT);
        Application app = RuntimeEnvironment.getApplication();
        // -16 also starts the dashboard, which is why the loop below expects three starts.
        t.keys(-16);
        t.ime.mainLayout.findViewById(R.id.btn_settings).performClick();
        t.ime.mainLayout.findViewById(R.id.btn_theme).performClick();
        // getNextStartedActivity takes the recorded starts in order, so the three calls read those
        // of -16, settings and theme.
        for (int i = 0; i < 3; i++) {
            assertEquals(SettingDashboardActivity.class.getName(),
                    shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        boolean[] hide = {false};
        // The service's privileged operations are replaced, through reflection, by a proxy of this
        // hidden interface that records whether hideMySoftInput is called.
        Class<?> ops = Class.forName("com.android.internal.inputmethod.IInputMethodPrivilegedOperations");
        Object system = Proxy.newProxyInstance(ops.getClassLoader(), new Class<?>[] {ops}, (p, m, args) -> {
            // Each call's last argument is completed with null as a CompletableFuture, so the
            // caller is not left waiting on it.
            hide[0] |= m.getName().equals("hideMySoftInput");
            ((CompletableFuture<?>) args[args.length - 1]).complete(null);
            return null;
        });
        // mPrivOps is not public, so the proxy is passed to its set method through reflection.
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(t.ime, "mPrivOps"), "set",
                ClassParameter.from(ops, system));
        // -3 is the close key, and it must reach hideMySoftInput on the proxy.
        t.keys(-3);
        assertTrue(hide[0]);
    }

    /** Touches the key with that code on the keyboard view and holds it for ms milliseconds. */
    private static void press(Typing t, int code, int ms) {
        // Every key whose first code matches is pressed at its centre; if none matches, nothing is
        // pressed.
        for (Keyboard.Key key : t.ime.keyboardView.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                // Down and up share one downTime, and the up event is stamped ms later, so the
                // hold length is in the events.
                long now = SystemClock.uptimeMillis();
                float x = key.x + key.width / 2f;
                float y = key.y + key.height / 2f;
                t.ime.keyboardView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // Advancing the main looper by the hold lets the view's long-press timer run while
                // the key is still down.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
                t.ime.keyboardView.dispatchTouchEvent(MotionEvent.obtain(now, now + ms, MotionEvent.ACTION_UP, x, y, 0));
                Host.idle();
                t.sync();
            }
        }
    }
}
