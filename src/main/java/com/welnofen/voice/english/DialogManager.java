/*
 * Keeps one shared full-width popup dialog in static fields, so every call works on the same
 * state. Callers first go through companion.init(context), which stores the context, creates the
 * single instance on first use and closes a dialog that is still showing. buildDialog then wraps a
 * view in a new Dialog made from that stored context, and showDialog displays it.
 */
package com.welnofen.voice.english;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

public final class DialogManager {

    private static Context context;
    private static Dialog dialog;
    private static DialogManager instance;


    private DialogManager(){
    }

    public final DialogManager buildDialog(View view, boolean cancelable) {
        // Replaces the stored dialog without dismissing the old one, since only init closes a
        // showing dialog. The context comes from init, so init must run first.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(cancelable);
        dialog.getWindow().getAttributes().windowAnimations = R.style.dialogueStyle;
        // Returns the static instance so calls can be chained into showDialog.
        return instance;
    }

    public final void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    public final Dialog showDialog() {
        // Needs buildDialog to have run, because dialog stays null until then.
        dialog.show();
        return dialog;
    }

    public static final class Companion {
        private Companion() {
        }

        public final Dialog getDialog() {
            return DialogManager.getDialog();
        }

        public final DialogManager init(Context context) {
            DialogManager.setContext(context);
            if (DialogManager.getInstance() == null)
                DialogManager.setInstance(new DialogManager());
            else if (this.getDialog() != null && dialog.isShowing())
                this.getDialog().dismiss();
            return instance;
        }
    }

    public static void setInstance(DialogManager instance) {
        DialogManager.instance = instance;
    }

    public static void setContext(Context context) {
        DialogManager.context = context;
    }

    public static Dialog getDialog() {
        return dialog;
    }

    public static DialogManager getInstance() {
        return instance;
    }

    public static final DialogManager.Companion companion = new DialogManager.Companion();

}
