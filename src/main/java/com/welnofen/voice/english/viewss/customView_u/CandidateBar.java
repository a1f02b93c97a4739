package com.welnofen.voice.english.viewss.customView_u;

import android.content.Context;
import android.view.View;

import com.welnofen.voice.english.services.KeyboardInputMethodService;

import java.util.ArrayList;
import java.util.List;

/**
 * The view in the keyboard's candidates strip; the suggestions themselves are shown by the
 * service's prediction list, this bar is emptied after a completion is picked.
 */
public class CandidateBar extends View {
    private KeyboardInputMethodService service;
    private final List<String> suggestions = new ArrayList<>();

    public CandidateBar(Context context) {
        super(context);
    }

    public void setService(KeyboardInputMethodService service) {
        this.service = service;
    }

    /** Draws nothing itself, so it takes no height: the keyboard below it keeps the window's room. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), 0);
    }

    public void clear() {
        suggestions.clear();
        invalidate();
    }
}
