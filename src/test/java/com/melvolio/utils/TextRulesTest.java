package com.melvolio.utils;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

public class TextRulesTest {

    @After
    public void fontSupported() {
        Constants.isBanglaFontSupported = true;
    }

    @Test
    public void arabicNormalizerRemovesTheListedMarks() {
        assertEquals("بسم الله الرحمن", new ArabicNormalizer("بِسْمِ اللَّهِ الرَّحْمَـٰنِ\u06d6").getOutput());
    }

    @Test
    public void arabicScriptLettersTakeTheirContextualForms() {
        assertEquals("\uFEE3\uFBFF\uFB9F", ArabicFarsiUrduGlyphUtils.formatToDisplay("میں")); // ں has two forms only
        assertEquals("\uFE91\uFEFC \uFEFB", ArabicFarsiUrduGlyphUtils.formatToDisplay("بلا لا")); // lam-alef, final and isolated
        assertEquals("\uFE91\u0650\uFEB4\u0652\uFEE2 .", ArabicFarsiUrduGlyphUtils.formatToDisplay("بِسْم .")); // marks join through
    }

    @Test
    public void banglaIsLeftAsItIsWhenItsFontIsSupported() {
        assertEquals("কিছু", BanglaHandler.formatBangla("কিছু"));
    }

    @Test
    public void banglaIsRewrittenForTheLegacyFontWhenItIsNotSupported() {
        Constants.isBanglaFontSupported = false;
        assertEquals("wK", BanglaHandler.formatBangla("কি")); // a prefix vowel sign goes before its letter
        assertEquals("w\u00b3", BanglaHandler.formatBangla("ক্তি")); // and before the whole conjunct
        assertEquals("Kg\u00a9", BanglaHandler.formatBangla("কর্ম")); // a reph goes after its cluster
        assertEquals("\u00b0", BanglaHandler.formatBangla("ক্ক")); // a conjunct is one code, not its letters
        assertEquals("K&L", BanglaHandler.formatBangla("ক্খ")); // a pair the table lacks keeps its virama as '&'
        assertEquals("\u2021Kv", BanglaHandler.formatBangla("কো")); // a two-part vowel is split round its letter
        assertEquals("12 3", BanglaHandler.formatBangla("১২ ৩"));
        assertEquals("AvKv\u2022\u00b6v", BanglaHandler.formatBangla("আকাঙ্ক্ষা")); // a longer conjunct before the shorter ones in it
        assertEquals("g\u00a9", BanglaHandler.formatBangla("র্ম")); // a reph at the very start
        assertEquals("w", BanglaHandler.formatBangla("ি")); // a sign with nothing before it
    }
}
