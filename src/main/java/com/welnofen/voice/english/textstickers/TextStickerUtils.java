/*
 * Converts dp to whole pixels by the system display density: at density 2.75, 10 dp gives 28.
 */
package com.welnofen.voice.english.textstickers;

import android.content.res.Resources;

public class TextStickerUtils {

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
