package com.welnofen.voice.english.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ListItem {
    public ListItem() {
    }

    public abstract void bindItem(RecyclerView.ViewHolder viewHolder, int position);

    public abstract int getItemCount();
}
