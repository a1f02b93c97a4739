/*
 * Extends the platform KeyboardView so each key can show a small secondary character near its top
 * and send that character when the key is long-pressed. onDraw first lets the superclass paint the
 * keys, then walks the current keyboard's keys and overlays a hint. It picks the hint by matching
 * the key label against a fixed table, in a color taken from the saved theme preference.
 * onLongPress uses a parallel table to send a replacement code straight to the action listener:
 * the first group is keyed on the first key code, the letter group on the label. The two tables
 * are separate chains, so adding a hint in onDraw does not make the key send it, and the reverse
 * is also true.
 */
package com.welnofen.voice.english.viewss.customView_u;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.preference.PreferenceManager;
import android.util.AttributeSet;

import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import java.util.List;

public class MyLatinKeyboardView extends KeyboardView {
    /**
     * Default shared preferences, fetched again on every onDraw call and read only there to look
     * up the theme index; it carries no state between draws.
     */
    private SharedPreferences preferences;

    /**
     * Two-argument constructor, the one used when the view is inflated from an XML layout; both
     * constructors only pass through to KeyboardView.
     */
    public MyLatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLatinKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Narrows the return type to the app's LatinKeyboard, which onDraw relies on to get its keys;
     * the cast throws ClassCastException if a keyboard of another Keyboard subclass was set on
     * this view.
     */
    @Override
    public LatinKeyboard getKeyboard() {
        return (LatinKeyboard) super.getKeyboard();
    }

    /**
     * Runs on every redraw, and the Paint and preference lookup are made anew each frame, as the
     * lint suppression above allows. The overlay is drawn after super.onDraw so the hints land on
     * top of the key backgrounds and labels instead of being painted over.
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final Paint labelPaint = new Paint();
        // Right alignment makes x the right edge of the hint text, so each hint ends just past the
        // key's horizontal center rather than starting there.
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        labelPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.assistantKey_text_size));
        preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        // Because the theme index is read on each draw, a theme change shows on the next redraw
        // without recreating the view; a missing preference falls back to 0, which is in the gray
        // group below.
        int theme = preferences.getInt(getResources().getString(R.string.theme_pref), 0);
        int color = Color.WHITE;
        // Indices 0, 3, 4, 6, 9, 11 and 12 give a gray hint and every other value gives white; for
        // example theme 5 draws white and theme 6 draws gray.
        if (theme == 0 || theme == 3 || theme == 4 || theme == 6 || theme == 9 || theme == 11 || theme == 12 )
            color = Color.GRAY;
        labelPaint.setColor(color);

        // Nothing is cached between frames, so switching to another keyboard is reflected in the
        // hints on the next draw.
        List<Keyboard.Key> keys = getKeyboard().getKeys();
        // drawText treats y as the text baseline, so this offset sets how far below the key's top
        // edge the hint's baseline sits.
        int textSizeOffset = getResources().getDimensionPixelSize(R.dimen._13sdp);
        // Draw the long-press hint character in the corner of each key
        for (Keyboard.Key key : keys) {
            // Keys without a label, such as icon-only keys, are skipped entirely and get no hint.
            if (key.label != null) {
                float x;
                float y;
                String name = "";
                // This first group compares the label text through toString() and places the hint
                // 10 pixels right of center; the letter group further down uses 5 pixels.
                if (key.label.toString().equals("\u0d32")){
                    name = "\u0d62";
                    // Worked position: a key at x=100, y=40 with width 81 gives x = 100 + 40 + 10
                    // = 150, since the integer division drops the half pixel, and y = 40 plus the
                    // offset.
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 10;
                } else if (key.label.toString().equals("\u0d2f")){
                    name = "\u0d0c";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 10;
                } else if (key.label.toString().equals("\u0d37")){
                    name = "\u0d63";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 10;
                } else if (key.label.toString().equals("\u0d38")){
                    name = "\u0d61";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 10;
                } else if (key.label.toString().equals("\u0d28")){
                    name = "\u0d29";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 10;
                } else if (key.label.toString().equals("\u0d31")){
                    name = "\u0d44";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 10;
                } else if (key.label.toString().equals("\u0d24")){
                    name = "\u0d3a";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 10;
                } else if (key.label.toString().equals("\u0d30")){
                    name = "\u0d60";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 10;
                } else if (key.label.toString().equals("\u0d2a")){
                    name = "\u0d3d";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 10;
                } else if (key.label.toString().equals("\u0d4c")){
                    name = "\u0d57";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 10;
                } else if (key.label.toString().equals("\u0d6c")){
                    name = "\u0d7f";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 10;
                } else if (key.label.toString().equals("\u0d69")){
                    name = "\u0d4e";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 10;
                } else if (key.label.equals("q")){
                    name = "1";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("e ")){
                    name = "\u0113";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("w")){
                    name = "2";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("e")){
                    name = "3";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("r")){
                    name = "4";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("t")){
                    name = "5";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("y")){
                    name = "6";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("u")){
                    name = "7";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("i")){
                    name = "8";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("o")){
                    name = "9";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("p")){
                    name = "0";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("a")){
                    name = "@";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("s")){
                    name = "#";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("d")){
                    name = "&";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("f")){
                    name = "*";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("g")){
                    name = "-";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("h")){
                    name = "+";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("j")){
                    name = "=";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("k")){
                    name = "(";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("l")){
                    name = ")";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("z")){
                    name = "_";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("x")){
                    name = "$";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("c")){
                    name = "\"";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("v")){
                    name = "'";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("b")){
                    name = ":";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else if (key.label.equals("n")){
                    name = ";";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                }else if (key.label.equals("m")){
                    name = "/";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                }else if (key.label.equals("u ")){
                    name = "ū";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                }else if (key.label.equals("i ")){
                    name = "ì";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                }else if (key.label.equals("o ")){
                    name = "ó";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                }else if (key.label.equals("a ")){
                    name = "ã";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                }
                else if (key.label.equals("c ")){
                    name = "č";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                }else if (key.label.equals("n ")){
                    name = "ñ";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                }else if (key.label.equals("E ")){
                    name = "Ë";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                }
                else if (key.label.equals("U ")){
                    name = "Ū";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                }else if (key.label.equals("I ")){
                    name = "Ì";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                }else if (key.label.equals("O ")){
                    name = "Ó";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                }else if (key.label.equals("A ")){
                    name = "Á";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                }
                else if (key.label.equals("C ")){
                    name = "Č";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                }else if (key.label.equals("N ")){
                    name = "Ñ";
                    y = (key.y + textSizeOffset);
                    x = key.x + (key.width / 2) + 5;
                } else {
                    continue;
                }
                // All hints share one paint, so every hint on the keyboard has the same size and
                // theme color.
                canvas.drawText(name, x, y, labelPaint);
            }
        }
    }

    /**
     * Returning true marks the long press as handled, so KeyboardView's default long-press
     * handling, such as opening a popup keyboard, does not run; the fallback branches hand the
     * press back to it instead.
     */
    @Override
    public boolean onLongPress(Keyboard.Key popupKey) {
        // A null label goes straight to the default handling, so icon keys are unaffected even
        // when their code matches one of the branches below.
        if (popupKey.label != null) {
            // The cancel key is remapped to code -100 and passed to the listener with null key
            // codes; the listener decides what that value does.
            if (popupKey.codes[0] == Keyboard.KEYCODE_CANCEL) {
                getOnKeyboardActionListener().onKey(-100, null);
                return true;
            } else if (popupKey.codes[0] == 3378) {
                getOnKeyboardActionListener().onKey(3426, null);
                return true;
            } else if (popupKey.codes[0] == 3375) {
                getOnKeyboardActionListener().onKey(3340, null);
                return true;
            } else if (popupKey.codes[0] == 3383) {
                getOnKeyboardActionListener().onKey(3427, null);
                return true;
            } else if (popupKey.codes[0] == 3384) {
                getOnKeyboardActionListener().onKey(3425, null);
                return true;
            } else if (popupKey.codes[0] == 3368) {
                getOnKeyboardActionListener().onKey(3369, null);
                return true;
            }  else if (popupKey.codes[0] == 3377) {
                getOnKeyboardActionListener().onKey(3396, null);
                return true;
            } else if (popupKey.codes[0] == 3364) {
                getOnKeyboardActionListener().onKey(3386, null);
                return true;
            } else if (popupKey.codes[0] == 3376) {
                getOnKeyboardActionListener().onKey(3424, null);
                return true;
            } else if (popupKey.codes[0] == 3370) {
                getOnKeyboardActionListener().onKey(3389, null);
                return true;
            } else if (popupKey.codes[0] == 3404) {
                getOnKeyboardActionListener().onKey(3415, null);
                return true;
            } else if (popupKey.codes[0] == 3436) {
                getOnKeyboardActionListener().onKey(3455, null);
                return true;
            } else if (popupKey.codes[0] == 3433) {
                getOnKeyboardActionListener().onKey(3406, null);
                return true;
            } else if (popupKey.label.equals("q")) {
                getOnKeyboardActionListener().onKey(49, null);
                return true;
            } else if (popupKey.label.equals("w")) {
                getOnKeyboardActionListener().onKey(50, null);
                return true;
            } else if (popupKey.label.equals("e")) {
                getOnKeyboardActionListener().onKey(51, null);
                return true;
            } else if (popupKey.label.equals("r")) {
                getOnKeyboardActionListener().onKey(52, null);
                return true;
            } else if (popupKey.label.equals("t")) {
                getOnKeyboardActionListener().onKey(53, null);
                return true;
            } else if (popupKey.label.equals("y")) {
                getOnKeyboardActionListener().onKey(54, null);
                return true;
            } else if (popupKey.label.equals("u")) {
                getOnKeyboardActionListener().onKey(55, null);
                return true;
            } else if (popupKey.label.equals("i")) {
                getOnKeyboardActionListener().onKey(56, null);
                return true;
            } else if (popupKey.label.equals("o")) {
                getOnKeyboardActionListener().onKey(57, null);
                return true;
            } else if (popupKey.label.equals("p")) {
                getOnKeyboardActionListener().onKey(48, null);
                return true;
            } else if (popupKey.label.equals("a")) {
                // The symbols follow the same rule: "a" sends 64, which is '@', and "c" sends 34,
                // the double quote drawn on that key.
                getOnKeyboardActionListener().onKey(64, null);
                return true;
            } else if (popupKey.label.equals("s")) {
                getOnKeyboardActionListener().onKey(35, null);
                return true;
            } else if (popupKey.label.equals("d")) {
                getOnKeyboardActionListener().onKey(38, null);
                return true;
            } else if (popupKey.label.equals("f")) {
                getOnKeyboardActionListener().onKey(42, null);
                return true;
            } else if (popupKey.label.equals("g")) {
                getOnKeyboardActionListener().onKey(45, null);
                return true;
            } else if (popupKey.label.equals("h")) {
                getOnKeyboardActionListener().onKey(43, null);
                return true;
            } else if (popupKey.label.equals("j")) {
                getOnKeyboardActionListener().onKey(61, null);
                return true;
            } else if (popupKey.label.equals("k")) {
                getOnKeyboardActionListener().onKey(40, null);
                return true;
            } else if (popupKey.label.equals("l")) {
                getOnKeyboardActionListener().onKey(41, null);
                return true;
            } else if (popupKey.label.equals("z")) {
                getOnKeyboardActionListener().onKey(95, null);
                return true;
            } else if (popupKey.label.equals("x")) {
                getOnKeyboardActionListener().onKey(36, null);
                return true;
            } else if (popupKey.label.equals("c")) {
                getOnKeyboardActionListener().onKey(34, null);
                return true;
            } else if (popupKey.label.equals("v")) {
                getOnKeyboardActionListener().onKey(39, null);
                return true;
            } else if (popupKey.label.equals("b")) {
                getOnKeyboardActionListener().onKey(58, null);
                return true;
            } else if (popupKey.label.equals("n")) {
                getOnKeyboardActionListener().onKey(59, null);
                return true;
            } else if (popupKey.label.equals("m")) {
                getOnKeyboardActionListener().onKey(47, null);
                return true;
            }else {
                return super.onLongPress(popupKey);
            }
        } else {

            return super.onLongPress(popupKey);
        }
    }
}
