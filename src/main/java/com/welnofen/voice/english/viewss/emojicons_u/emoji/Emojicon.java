package com.welnofen.voice.english.viewss.emojicons_u.emoji;

/**
 * One emoji of the emoji popup.
 */
public class Emojicon {
    private final String emoji;

    public Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public String getEmoji() {
        return emoji;
    }
}
