/*
 * Holds one text, shadow and stroke color triple as strings and gives it value semantics: two
 * instances are equal, hash alike and print alike when all three strings match, with null allowed
 * in any field.
 */
package com.welnofen.voice.english.textstickers;

import java.util.Objects;

public final class ColorComboModel {
    private final String shadowColor;
    private final String strokeColor;
    private final String textColor;

    /**
     * Arguments come as text, shadow, stroke in that order, which differs from the field
     * declaration order, so callers must pass them this way.
     */
    public ColorComboModel(String textColor, String shadowColor, String strokeColor) {
        this.textColor = textColor;
        this.shadowColor = shadowColor;
        this.strokeColor = strokeColor;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof ColorComboModel) {
                ColorComboModel colorComboModel = (ColorComboModel) obj;
                return Objects.equals(this.textColor, colorComboModel.textColor) && Objects.equals(this.shadowColor, colorComboModel.shadowColor) && Objects.equals(this.strokeColor, colorComboModel.strokeColor);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String text = this.textColor;
        int strokeHash = 0;
        // Combines as (text*31 + shadow)*31 + stroke, with null counting as 0; for example all
        // three null gives 0, and only a stroke whose hash is 5 gives 5.
        int textHash = (text != null ? text.hashCode() : 0) * 31;
        String shadow = this.shadowColor;
        int textShadowHash = (textHash + (shadow != null ? shadow.hashCode() : 0)) * 31;
        String stroke = this.strokeColor;
        if (stroke != null) {
            strokeHash = stroke.hashCode();
        }
        return textShadowHash + strokeHash;
    }

    @Override
    public String toString() {
        return "ColorComboModel(textColor=" + this.textColor + ", shadowColor=" + this.shadowColor + ", strokeColor=" + this.strokeColor + ")";
    }
}
