package com.melvolio.utils;

import android.icu.lang.UCharacter;
import android.icu.lang.UCharacter.JoiningType;
import android.icu.lang.UProperty;

public class ArabicFarsiUrduGlyphUtils {

    // A letter, its isolated presentation form and how many forms stand from there: isolated, final, initial, medial
    private static final int[][] FORMS = {
            {0x0622, 0xFE81, 2}, {0x0623, 0xFE83, 2}, {0x0624, 0xFE85, 2}, {0x0625, 0xFE87, 2},
            {0x0626, 0xFE89, 4}, {0x0627, 0xFE8D, 2}, {0x0628, 0xFE8F, 4}, {0x0629, 0xFE93, 2},
            {0x062A, 0xFE95, 4}, {0x062B, 0xFE99, 4}, {0x062C, 0xFE9D, 4}, {0x062D, 0xFEA1, 4},
            {0x062E, 0xFEA5, 4}, {0x062F, 0xFEA9, 2}, {0x0630, 0xFEAB, 2}, {0x0631, 0xFEAD, 2},
            {0x0632, 0xFEAF, 2}, {0x0633, 0xFEB1, 4}, {0x0634, 0xFEB5, 4}, {0x0635, 0xFEB9, 4},
            {0x0636, 0xFEBD, 4}, {0x0637, 0xFEC1, 4}, {0x0638, 0xFEC5, 4}, {0x0639, 0xFEC9, 4},
            {0x063A, 0xFECD, 4}, {0x0641, 0xFED1, 4}, {0x0642, 0xFED5, 4}, {0x0643, 0xFED9, 4},
            {0x0644, 0xFEDD, 4}, {0x0645, 0xFEE1, 4}, {0x0646, 0xFEE5, 4}, {0x0647, 0xFEE9, 4},
            {0x0648, 0xFEED, 2}, {0x0649, 0xFEEF, 2}, {0x064A, 0xFEF1, 4},
            {0x0671, 0xFB50, 2}, {0x0679, 0xFB66, 4}, {0x067E, 0xFB56, 4}, {0x0686, 0xFB7A, 4},
            {0x0688, 0xFB88, 2}, {0x0691, 0xFB8C, 2}, {0x0698, 0xFB8A, 2}, {0x06A9, 0xFB8E, 4},
            {0x06AF, 0xFB92, 4}, {0x06BA, 0xFB9E, 2}, {0x06BE, 0xFBAA, 4}, {0x06C1, 0xFBA6, 4},
            {0x06CC, 0xFBFC, 4}, {0x06D2, 0xFBAE, 2}};

    // Arabic, Farsi and Urdu letters in their contextual presentation forms, lam and alef as one ligature;
    // whether two letters join comes from their joining types, marks between them aside
    public static String formatToDisplay(String text) {
        StringBuilder display = new StringBuilder();
        int ligatureAlef = -1;
        for (int i = 0; i < text.length(); i++) {
            if (i == ligatureAlef) {
                continue;
            }
            int next = neighbour(text, i, 1);
            int form = (joins(type(text, neighbour(text, i, -1)), JoiningType.LEFT_JOINING) && joins(type(text, i), JoiningType.RIGHT_JOINING) ? 1 : 0)
                    + (joins(type(text, i), JoiningType.LEFT_JOINING) && joins(type(text, next), JoiningType.RIGHT_JOINING) ? 2 : 0);
            int alef = next < text.length() ? "\u0622\u0623\u0625\u0627".indexOf(text.charAt(next)) : -1;
            if (text.charAt(i) == '\u0644' && alef >= 0) {
                display.append((char) (0xFEF5 + 2 * alef + form % 2));
                ligatureAlef = next;
            } else {
                display.append(shape(text.charAt(i), form));
            }
        }
        return display.toString();
    }

    private static char shape(char letter, int form) {
        for (int[] forms : FORMS) {
            if (forms[0] == letter) {
                return (char) (forms[1] + form % forms[2]);
            }
        }
        return letter;
    }

    // The index of the nearest character in that direction that is not a mark, or one past the text's end
    private static int neighbour(String text, int i, int step) {
        do {
            i += step;
        } while (type(text, i) == JoiningType.TRANSPARENT);
        return i;
    }

    private static int type(String text, int i) {
        return i < 0 || i >= text.length() ? JoiningType.NON_JOINING : UCharacter.getIntPropertyValue(text.charAt(i), UProperty.JOINING_TYPE);
    }

    // Whether a character of this joining type joins its neighbour on that side (RIGHT_JOINING: the one before it)
    private static boolean joins(int type, int side) {
        return type == side || type == JoiningType.DUAL_JOINING || type == JoiningType.JOIN_CAUSING;
    }
}
