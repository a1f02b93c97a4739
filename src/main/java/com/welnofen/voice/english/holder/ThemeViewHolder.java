/*
 * Shows one theme thumbnail in a RecyclerView row, loaded by Picasso from the model's image
 * resource. A tick marks the theme whose id matches the one saved in PrefsManager, and tapping the
 * row ticks it and passes the model to onClick.
 */
package com.welnofen.voice.english.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.welnofen.voice.english.Datas.AppConstantsKt;
import com.welnofen.voice.english.Modelss.ThemeModels;
import com.welnofen.voice.english.ViewIds;
import com.squareup.picasso.Picasso;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import app.prefs.PrefsManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ThemeViewHolder extends RecyclerView.ViewHolder {
    private View view;
    private Function1<? super ThemeModels, Unit> onClick;


    public final Function1<ThemeModels, Unit> getOnClick() {
        return (Function1<ThemeModels, Unit>) this.onClick;
    }

    public final View getView() {
        return this.view;
    }

    public final void bind(final ThemeModels themeModel, int position) {
        // A null model leaves the row unchanged, including any image, tick or click listener from
        // its previous binding.
        if (themeModel != null) {

            Picasso.get().load(themeModel.getimage_resouce()).into((ImageView)this.view.findViewById(ViewIds.iv_image));
            this.view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    ((ImageView)ThemeViewHolder.this.getView().findViewById(ViewIds.chekboz)).setImageResource(R.drawable.ic_tick);
                    // Other rows are not cleared here; their tick changes only when they are bound
                    // again and compared with the saved id.
                    ThemeViewHolder.this.getOnClick().invoke(themeModel);
                }
            });
            // Show the tick only on the currently saved theme
            int id_select = PrefsManager.getInstance(this.view.getContext()).getInt(AppConstantsKt.getSelectedTheme());
            // Both branches set an image, so a recycled row never keeps a tick from another theme.
            if (id_select == themeModel.getThemeId()) {
                ((ImageView)this.view.findViewById(ViewIds.chekboz)).setImageResource(R.drawable.ic_tick);
            }else {
                ((ImageView)this.view.findViewById(ViewIds.chekboz)).setImageResource(android.R.drawable.screen_background_light_transparent);
            }

        }
    }

    public ThemeViewHolder(View view, Function1<? super ThemeModels, Unit> onClick) {
        super(view);
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.view = view;
        this.onClick = onClick;
    }
}
