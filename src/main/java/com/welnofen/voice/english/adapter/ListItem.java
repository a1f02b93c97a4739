package com.welnofen.voice.english.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base for RecyclerView rows: each subclass gives its view type and fills a holder.
 */
public abstract class ListItem {
    public ListItem() {
    }

    public abstract void bind(RecyclerView.ViewHolder viewHolder, int position);

    public abstract int getViewType();
}
