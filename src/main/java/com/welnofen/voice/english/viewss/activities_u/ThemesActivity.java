/*
 * Shows theme previews in a two-column grid, where native-ad rows fill a whole row. It builds one
 * ThemeModels per preview drawable, using its array index as the theme id, and gives the list to
 * ThemeAdapter. A tap stores that id through PrefsManager under the key from
 * AppConstantsKt.getSelectedTheme() and then redraws every row, so the grid can show the new
 * choice.
 */
package com.welnofen.voice.english.viewss.activities_u;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welnofen.voice.english.Datas.AppConstantsKt;
import com.welnofen.voice.english.Modelss.ThemeModels;
import com.welnofen.voice.english.themes.adapter.ThemeAdapter;
import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import java.util.ArrayList;

import app.prefs.PrefsManager;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Lists the keyboard themes; a tap saves the chosen theme.
 */
public class ThemesActivity extends AppCompatActivity {
    /**
     * A preview's index here is the theme id that gets saved, so reordering or inserting entries
     * changes which theme an already saved id refers to.
     */
    private static final int[] THEME_PREVIEWS = {
            R.drawable.theme_preview_0, R.drawable.theme_preview_1, R.drawable.theme_preview_2,
            R.drawable.theme_preview_3, R.drawable.theme_preview_4, R.drawable.theme_preview_5,
            R.drawable.theme_preview_6, R.drawable.theme_preview_7, R.drawable.theme_preview_8,
            R.drawable.theme_preview_9, R.drawable.theme_preview_10, R.drawable.theme_preview_11,
            R.drawable.theme_preview_12, R.drawable.theme_preview_13
    };

    /**
     * Assigned in onCreate before the grid is attached; the click lambda and the span lookup read
     * it only when they run later.
     */
    private ThemeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_themes);

        // ThemeAdapter takes a Kotlin function type, so this Java lambda has to return
        // Unit.INSTANCE.
        Function1<ThemeModels, Unit> onThemeClick = theme -> {
            PrefsManager.getInstance(ThemesActivity.this)
                    .putInt(AppConstantsKt.getSelectedTheme(), theme.getThemeId());
            // Every row is rebound, not just the tapped one.
            adapter.notifyDataSetChanged();
            return Unit.INSTANCE;
        };
        adapter = new ThemeAdapter(getString(R.string.native_advance), onThemeClick);

        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The grid has 2 spans: an ad row takes both and stands alone, every other row
                // takes 1, so themes sit two to a row.
                return adapter.getItemViewType(position) == ThemeAdapter.ViewType.NATIVE_AD.ordinal() ? 2 : 1;
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rvThemes);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        ArrayList<ThemeModels> themes = new ArrayList<>();
        for (int i = 0; i < THEME_PREVIEWS.length; i++) {
            ThemeModels theme = new ThemeModels();
            // The loop index becomes the id: the fourth preview gets id 3.
            theme.setThemeId(i);
            theme.setimage_resouce(THEME_PREVIEWS[i]);
            themes.add(theme);
        }
        adapter.addThemes(true, themes);
    }
}
