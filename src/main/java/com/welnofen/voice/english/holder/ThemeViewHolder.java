package com.welnofen.voice.english.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnofen.voice.english.Datas.AppConstantsKt;
import com.welnofen.voice.english.Modelss.ThemeModels;
import com.welnofen.voice.english.ViewIds;
import com.squareup.picasso.t;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import f.s;
import f.y.c.l;
import f.y.d.i_2;

public final class ThemeViewHolder extends RecyclerView.d0 {
    private View view;
    private l<? super ThemeModels, s> onClick;


    public final l<ThemeModels, s> getOnClick() {
        return (l<ThemeModels, s>) this.onClick;
    }

    public final View getView() {
        return this.view;
    }

    public final void bind(final ThemeModels themeModel, int position) {
        if (themeModel != null) {

            t.b().a(themeModel.getimage_resouce()).a((ImageView)this.view.findViewById(ViewIds.iv_image));
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ((ImageView)ThemeViewHolder.this.getView().findViewById(ViewIds.chekboz)).setImageResource(R.drawable.ic_tick);
                    ThemeViewHolder.this.getOnClick().a(themeModel);
                }
            });
            // Show the tick only on the currently saved theme
            int id_select = c.d.a.e.b_2.a(this.view.getContext()).d(AppConstantsKt.getSelectedThemeKey());
            if (id_select == themeModel.getThemeId()) {
                ((ImageView)this.view.findViewById(ViewIds.chekboz)).setImageResource(R.drawable.ic_tick);
            }else {
                ((ImageView)this.view.findViewById(ViewIds.chekboz)).setImageResource(android.R.drawable.screen_background_light_transparent);
            }

        }
    }

    public ThemeViewHolder(View view, l<? super ThemeModels, s> onClick) {
        super(view);
        i_2.b(view, "view");
        i_2.b(onClick, "onClick");
        this.view = view;
        this.onClick = onClick;
    }
}
