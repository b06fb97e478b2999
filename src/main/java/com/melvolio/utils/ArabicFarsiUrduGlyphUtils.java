package com.melvolio.utils;

import android.icu.text.ArabicShaping;
import android.icu.text.ArabicShapingException;

public class ArabicFarsiUrduGlyphUtils {

    // Arabic, Farsi and Urdu letters in their contextual presentation forms
    public static String formatToDisplay(String text) {
        try {
            return new ArabicShaping(ArabicShaping.LETTERS_SHAPE | ArabicShaping.TEXT_DIRECTION_LOGICAL).shape(text);
        } catch (ArabicShapingException e) {
            e.printStackTrace();
            return text;
        }
    }
}
