/*
 * Copies uppercase positions from reference onto changeMe over their shared length and never
 * lowercases; for example, reference "Ab" with changeMe "xyz" gives "Xyz".
 */
package com.welnofen.voice.english.util;

public class CaseMatcher {
    public static String matchCase(String reference, String changeMe) {
        StringBuilder changed = new StringBuilder(changeMe);

        for(int i = 0; i < changeMe.length() && i < reference.length(); ++i) {
            if (Character.isUpperCase(reference.charAt(i))) {
                changed.setCharAt(i, Character.toUpperCase(changed.charAt(i)));
            }
        }

        return changed.toString();
    }
}
