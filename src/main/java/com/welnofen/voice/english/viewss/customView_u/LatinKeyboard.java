/*
 * A Keyboard built from an XML layout that keeps its enter key, taken to be the key whose first
 * code is 10, and relabels that key for the action the editor asks for.
 */
package com.welnofen.voice.english.viewss.customView_u;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

public class LatinKeyboard extends Keyboard {
    /**
     * Used only when the layout gave the enter key no label of its own.
     */
    private static final String DEFAULT_ENTER_LABEL = "\u21b5";

    // Both are set from createKeyFromXml, which runs inside the super constructor:
    // they must have no initializers, or those would wipe the values afterwards.
    private Key enterKey;
    private CharSequence enterLabel;

    public LatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        // If several keys have this code, the last one parsed is the one kept.
        if (key.codes != null && key.codes.length > 0 && key.codes[0] == 10) {
            enterKey = key;
            // Keeps the layout's label so the default case can put it back after an action label
            // has replaced it.
            enterLabel = key.label;
        }
        return key;
    }

    /**
     * Labels the enter key after the action the editor asks for.
     */
    public void setImeOptions(Resources res, int options) {
        // A layout with no such key ignores the call.
        if (enterKey == null) {
            return;
        }
        CharSequence label;
        // The no-enter-action flag is kept in the mask, so a value with it set matches no case and
        // falls to the default: SEARCH with that flag keeps the plain enter label, as do NONE and
        // UNSPECIFIED.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                label = "Go";
                break;
            case EditorInfo.IME_ACTION_NEXT:
                label = "Next";
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                label = "Search";
                break;
            case EditorInfo.IME_ACTION_SEND:
                label = "Send";
                break;
            case EditorInfo.IME_ACTION_DONE:
                label = "Done";
                break;
            default:
                label = enterLabel != null ? enterLabel : DEFAULT_ENTER_LABEL;
                break;
        }
        // The icon is cleared so the label shows; it is never restored, so an icon-only enter key
        // ends up showing the default label text.
        enterKey.icon = null;
        enterKey.iconPreview = null;
        enterKey.label = label;
    }
}
