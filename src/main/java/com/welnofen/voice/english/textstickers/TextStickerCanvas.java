/*
 * A ConstraintLayout that inflates the sticker canvas layout and sets up what text stickers are
 * drawn with: a bundled font, a cycle of five color combos picked by colorIndex, a fixed 512
 * canvas size and a 250 text size. Paints get their text size, plus a stroke width scaled from
 * that size, through applyTextSize. measuringPaint and bitmap are exposed to callers through
 * getters, and bitmap can also be set from outside.
 */
package com.welnofen.voice.english.textstickers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.tamilkeypad.tamilkeyboard.tamilkeyboardforandroid.tamillanguage.R;

import java.util.ArrayList;

public final class TextStickerCanvas extends ConstraintLayout {
    public Bitmap bitmap;
    private final ArrayList<ColorComboModel> colorCombos;
    private int colorIndex;
    private final int canvasSize;
    private final Paint measuringPaint;
    private final float strokeFactor;
    private final float textSize;
    private final Typeface typeface;

    public TextStickerCanvas(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TextStickerCanvas.inflate(context, R.layout.text_sticker_canvas_view, this);
        this.typeface = ResourcesCompat.getFont(context, R.font.text_sticker_font);
        ArrayList<ColorComboModel> newArrayList = new ArrayList<>();
        // Every combo uses white text and a #333333 stroke; only the shadow color differs between
        // them.
        newArrayList.add(new ColorComboModel("#ffffff", "#5f8c6b", "#333333"));
        newArrayList.add(new ColorComboModel("#ffffff", "#8E5969", "#333333"));
        newArrayList.add(new ColorComboModel("#ffffff", "#326A8C", "#333333"));
        newArrayList.add(new ColorComboModel("#ffffff", "#AE655E", "#333333"));
        newArrayList.add(new ColorComboModel("#ffffff", "#343F55", "#333333"));
        this.colorCombos = newArrayList;
        this.canvasSize = 512;
        getResources().getInteger(R.integer.text_sticker_canvas_padding);
        // Kept as a float so applyTextSize divides in floating point.
        this.strokeFactor = (float) getResources().getInteger(R.integer.text_sticker_stroke_factor);
        this.textSize = 250.0f;
        // measuringPaint is stroked, centred and uses the sticker font, but gets no text size
        // here, so it keeps the Paint default until a caller sets one, for example through
        // applyTextSize.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setStyle(Paint.Style.STROKE);
        paint.setTypeface(this.typeface);
        this.measuringPaint = paint;
        Paint paint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint2.setTextAlign(Paint.Align.CENTER);
        this.measuringPaint.setTypeface(this.typeface);
        paint2.setStyle(Paint.Style.STROKE);
        applyTextSize(paint2, this.textSize);
        Paint paint3 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint3.setTextAlign(Paint.Align.CENTER);
        this.measuringPaint.setTypeface(this.typeface);
        paint3.setStyle(Paint.Style.FILL);
        applyTextSize(paint3, this.textSize);
        Paint paint4 = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint4.setTextAlign(Paint.Align.CENTER);
        this.measuringPaint.setTypeface(this.typeface);
        paint4.setStyle(Paint.Style.FILL);
        applyTextSize(paint4, this.textSize);
    }

    private final ColorComboModel getCurrentColorCombo() {
        // The index wraps by the list size, so with five combos an index of 7 selects the third
        // combo (7 % 5 = 2).
        return this.colorCombos.get(this.colorIndex % this.colorCombos.size());
    }

    private final int getLineMarginVertical() {
        // Reads the line spacing integer resource as dp and converts it to pixels through
        // TextStickerUtils.dpToPx.
        return TextStickerUtils.dpToPx(getResources().getInteger(R.integer.text_sticker_line_spacing));
    }

    public final void applyTextSize(Paint paint, float size) {
        paint.setTextSize(size);
        // Stroke width scales with text size: a size of 250 with a factor of 10 gives a stroke of
        // 25. A factor of zero would make the float division yield infinity, so the resource must
        // be nonzero.
        paint.setStrokeWidth(size / this.strokeFactor);
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final int getColorIndex() {
        return this.colorIndex;
    }

    public final Paint getMeasuringPaint() {
        return this.measuringPaint;
    }

    public final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public final void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }
}
