package com.welnofen.voice.english.viewss.emojicons_u.emoji;

/**
 * The keyboard theme currently in use, set by the keyboard for its popups.
 */
public class EmojiTheme {
    public static int themeIndex;
}
