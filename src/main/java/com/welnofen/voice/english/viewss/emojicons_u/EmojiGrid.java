/*
 * Builds a GridView of a fixed list of emoji, eight columns wide, each cell a centred text view at
 * 24sp, and turns a tap into an Emojicon for the registered listener. The caller takes the view
 * from getGridView and places it in its own layout. The listener can be set or replaced at any
 * time, and taps while none is set are dropped.
 */
package com.welnofen.voice.english.viewss.emojicons_u;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.welnofen.voice.english.viewss.emojicons_u.emoji.Emojicon;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

/**
 * A grid of common emoji; a tap hands the emoji to the listener.
 */
public class EmojiGrid {
    public interface OnEmojiClickedListener {
        void onEmojiClicked(Emojicon emojicon);
    }

    /**
     * A cell's position in the grid is its index here, and the click handler maps a tap back
     * through that index; the 48 entries fill exactly six rows of eight.
     */
    private static final String[] EMOJIS = {
            "\uD83D\uDE00", "\uD83D\uDE03", "\uD83D\uDE04", "\uD83D\uDE01", "\uD83D\uDE06", "\uD83D\uDE05", "\uD83D\uDE02", "\uD83E\uDD23",
            "\uD83D\uDE0A", "\uD83D\uDE07", "\uD83D\uDE42", "\uD83D\uDE09", "\uD83D\uDE0C", "\uD83D\uDE0D", "\uD83D\uDE18", "\uD83D\uDE0B",
            "\uD83D\uDE1B", "\uD83D\uDE1C", "\uD83E\uDD14", "\uD83D\uDE0E", "\uD83D\uDE0F", "\uD83D\uDE12", "\uD83D\uDE14", "\uD83D\uDE22",
            "\uD83D\uDE2D", "\uD83D\uDE21", "\uD83D\uDE31", "\uD83D\uDE34", "\uD83D\uDE37", "\uD83D\uDE4F", "\uD83D\uDC4D", "\uD83D\uDC4E",
            "\uD83D\uDC4F", "\uD83D\uDC4C", "\u270C\uFE0F", "\uD83D\uDCAA", "\u2764\uFE0F", "\uD83D\uDC94", "\uD83D\uDD25", "\u2B50",
            "\uD83C\uDF89", "\uD83C\uDF39", "\uD83C\uDF82", "\u2615", "\uD83D\uDE4C", "\uD83D\uDC4B", "\uD83D\uDCAF", "\u2705"
    };

    private final GridView gridView;
    private OnEmojiClickedListener onEmojiClickedListener;

    public EmojiGrid(Context context) {
        gridView = new GridView(context);
        // A fixed id lets the grid be found with findViewById and lets its state be saved and
        // restored.
        gridView.setId(R.id.Emoji_GridView);
        gridView.setNumColumns(8);
        // Columns widen equally to fill the grid's width.
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
        gridView.setGravity(Gravity.CENTER);
        // ArrayAdapter shows each string's text in a cell built from simple_list_item_1.
        gridView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, EMOJIS) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The cast holds because that layout's root is a TextView.
                TextView view = (TextView) super.getView(position, convertView, parent);
                // Set on every bind, so a recycled cell always ends up centred at 24sp.
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                return view;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener is read at tap time, so setting it after construction still works.
                if (onEmojiClickedListener != null) {
                    // A new Emojicon is made on each tap, holding the tapped string.
                    onEmojiClickedListener.onEmojiClicked(new Emojicon(EMOJIS[position]));
                }
            }
        });
    }

    public GridView getGridView() {
        return gridView;
    }

    /**
     * Passing null stops delivery of taps.
     */
    public void setOnEmojiClickedListener(OnEmojiClickedListener listener) {
        this.onEmojiClickedListener = listener;
    }
}
