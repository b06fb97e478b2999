/*
 * Converts Unicode Bengali text into a glyph-code string in two stages: it first rearranges the
 * text into the visual order the target codes expect, then substitutes character sequences from a
 * fixed table. formatBangla is the entry point; when Constants.isBanglaFontSupported is false it
 * normalizes a few composite sequences, calls reorderPrefixVowels, then applies every entry of
 * arrayReplacement in insertion order. The character tests isVirama, isPrefixVowelSign and
 * isConsonant only recognize Unicode input, so reordering must finish before any table
 * replacement. The only shared state is the static table, filled once in the static initializer
 * and only read afterwards.
 */
package com.melvolio.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Has only static members, so every caller shares the same table.
 */
public class BanglaHandler {

    /**
     * Insertion order is the replacement order, which is why LinkedHashMap is used: a key inserted
     * earlier is replaced before any later key can match the same characters. Calling put again
     * with an existing key changes its value but keeps the position of the first put.
     */
    static final LinkedHashMap<String, String> arrayReplacement = new LinkedHashMap<>();

    static {
        // Punctuation whose characters also appear as outputs is converted first. A literal
        // underscore becomes U+02C1 here, before U+09A5 is later turned into '_', so the
        // underscores the table produces are left alone; the curly quotes work the same way
        // against outputs such as U+2018 and U+201C produced further down.
        arrayReplacement.put("_", "\u02c1");
        arrayReplacement.put("\u09f7", "|");
        arrayReplacement.put("\u0964", "|");
        arrayReplacement.put("\u2018", "\u00d4");
        arrayReplacement.put("\u2019", "\u00d5");
        arrayReplacement.put("\u201c", "\u00d2");
        arrayReplacement.put("\u201d", "\u00d3");

        // Multi-character conjuncts come before the single characters they are built from, so a
        // sequence such as U+0995 U+09CD U+0995 becomes one output code instead of three separate
        // ones.
        arrayReplacement.put("\u09cd\u09b0\u09cd\u09af", "\u00aa\u00a8");
        arrayReplacement.put("\u09ae\u09cd\u09aa\u09cd\u09b0", "\u00a4c\u00d6");
        arrayReplacement.put("\u09b0\u200c\u09cd\u09af", "i\u00a8");
        arrayReplacement.put("\u0995\u09cd\u09b7\u09cd\u09ae", "\u00b2");
        arrayReplacement.put("\u0999\u09cd\u0995\u09cd\u09b7", "\u2022\u00b6");
        arrayReplacement.put("\u0995\u09cd\u0995", "\u00b0");
        arrayReplacement.put("\u0995\u09cd\u099f", "\u00b1");
        arrayReplacement.put("\u0995\u09cd\u09a4", "\u00b3");
        arrayReplacement.put("\u0995\u09cd\u09ac", "K\u00a1");
        arrayReplacement.put("\u09b8\u09cd\u0995\u09cd\u09b0", "\u00af\u0152");
        arrayReplacement.put("\u09b7\u09cd\u0995\u09cd\u09b0", "\u00ae\u0152");
        arrayReplacement.put("\u0995\u09cd\u09b0", "\u00b5");
        arrayReplacement.put("\u0995\u09cd\u09b2", "K\u00ac");
        arrayReplacement.put("\u0995\u09cd\u09b7", "\u00b6");
        arrayReplacement.put("\u0995\u09cd\u09b8", "\u00b7");
        arrayReplacement.put("\u0997\u09c1", "\u00b8");
        arrayReplacement.put("\u0997\u09cd\u09a7", "\u00bb");
        arrayReplacement.put("\u0997\u09cd\u09a8", "M\u0153");
        arrayReplacement.put("\u0997\u09cd\u09ae", "M\u00a5");
        arrayReplacement.put("\u0997\u09cd\u09b2", "M\u00ad");
        arrayReplacement.put("\u0997\u09cd\u09b0\u09c1", "M\u00aay");
        arrayReplacement.put("\u0999\u09cd\u0995", "\u00bc");
        arrayReplacement.put("\u0999\u09cd\u0996", "\u2022L");
        arrayReplacement.put("\u0999\u09cd\u0997", "\u00bd");
        arrayReplacement.put("\u0999\u09cd\u0998", "\u2022N");
        arrayReplacement.put("\u099a\u09cd\u099b\u09cd\u09ac", "\u201dQ\u00a1");
        arrayReplacement.put("\u099a\u09cd\u099a", "\u201dP");
        arrayReplacement.put("\u099a\u09cd\u099b", "\u201dQ");
        arrayReplacement.put("\u099a\u09cd\u099e", "\u201dT");
        arrayReplacement.put("\u099c\u09cd\u099c\u09cd\u09ac", "\u00be\u00a1");
        arrayReplacement.put("\u099c\u09cd\u099c", "\u00be");
        arrayReplacement.put("\u099c\u09cd\u099d", "\u00c0");
        arrayReplacement.put("\u099c\u09cd\u099e", "\u00c1");
        arrayReplacement.put("\u099c\u09cd\u09ac", "R\u00a1");
        arrayReplacement.put("\u099e\u09cd\u099a", "\u00c2");
        arrayReplacement.put("\u099e\u09cd\u099b", "\u00c3");
        arrayReplacement.put("\u099e\u09cd\u099c", "\u00c4");
        arrayReplacement.put("\u099e\u09cd\u099d", "\u00c5");
        arrayReplacement.put("\u099f\u09cd\u099f", "\u00c6");
        arrayReplacement.put("\u099f\u09cd\u09ac", "U\u00a1");
        arrayReplacement.put("\u099f\u09cd\u09ae", "U\u00a5");
        arrayReplacement.put("\u09a1\u09cd\u09a1", "\u00c7");
        arrayReplacement.put("\u09a3\u09cd\u099f", "\u00c8");
        arrayReplacement.put("\u09a3\u09cd\u09a0", "\u00c9");
        arrayReplacement.put("\u09a8\u09cd\u09b8", "\u00dd");
        arrayReplacement.put("\u09a3\u09cd\u09a1", "\u00ca");
        arrayReplacement.put("\u09a8\u09cd\u09a4\u09c1", "\u0161\u2018");
        arrayReplacement.put("\u09a3\u09cd\u09ac", "Y^");
        arrayReplacement.put("\u09a4\u09cd\u09a4\u09cd\u09ac", "\u00cb\u00a1");
        arrayReplacement.put("\u09a4\u09cd\u09a4", "\u00cb");
        arrayReplacement.put("\u09a4\u09cd\u09a5", "\u00cc");
        arrayReplacement.put("\u09a4\u09cd\u09a8", "Z\u0153");
        arrayReplacement.put("\u09a4\u09cd\u09ae", "Z\u00a5");
        arrayReplacement.put("\u09a8\u09cd\u09a4\u09cd\u09ac", "\u0161\u2014\u00a1");
        arrayReplacement.put("\u09a4\u09cd\u09ac", "Z\u00a1");
        arrayReplacement.put("\u09a5\u09cd\u09ac", "_\u00a1");
        arrayReplacement.put("\u09a6\u09cd\u0997", "\u02dcM");
        arrayReplacement.put("\u09a6\u09cd\u0998", "\u02dcN");
        arrayReplacement.put("\u09a6\u09cd\u09a6", "\u00cf");
        arrayReplacement.put("\u09a6\u09cd\u09a7", "\u00d7");
        arrayReplacement.put("\u09a8\u09cd\u09a6\u09cd\u09ac", "\u203a\u00d8");
        arrayReplacement.put("\u09a6\u09cd\u09ac", "\u02dc\u00a1");
        // Same key as the line above: this value replaces the previous one, and the entry keeps
        // the earlier position in the iteration order.
        arrayReplacement.put("\u09a6\u09cd\u09ac", "\u00d8");
        arrayReplacement.put("\u09a6\u09cd\u09ad", "\u2122\u00a2");
        arrayReplacement.put("\u09a6\u09cd\u09ae", "\u00d9");
        arrayReplacement.put("\u09a6\u09cd\u09b0\u09c1", "`\u00aa\u201c");
        arrayReplacement.put("\u09a7\u09cd\u09ac", "a\u0178");
        arrayReplacement.put("\u09a7\u09cd\u09ae", "a\u00a5");
        arrayReplacement.put("\u09a8\u09cd\u099f", "\u203aU");
        arrayReplacement.put("\u09a8\u09cd\u09a0", "\u00da");
        arrayReplacement.put("\u09a8\u09cd\u09a1", "\u00db");
        arrayReplacement.put("\u09a8\u09cd\u09a4\u09cd\u09b0", "\u0161\u00bf");
        arrayReplacement.put("\u09a8\u09cd\u09a4", "\u0161\u2014");
        arrayReplacement.put("\u09b8\u09cd\u09a4\u09cd\u09b0", "\u00af\u00bf");
        arrayReplacement.put("\u09a4\u09cd\u09b0", "\u00ce");

        arrayReplacement.put("\u09a8\u09cd\u09a5", "\u0161\u2019");
        arrayReplacement.put("\u09a8\u09cd\u09a6", "\u203a`");
        arrayReplacement.put("\u09a8\u09cd\u09a7", "\u00dc");
        arrayReplacement.put("\u09a8\u09cd\u09a8", "b\u0153");
        arrayReplacement.put("\u09a8\u09cd\u09ac", "\u0161^");
        arrayReplacement.put("\u09a8\u09cd\u09ae", "b\u00a5");
        arrayReplacement.put("\u09aa\u09cd\u099f", "\u00de");
        arrayReplacement.put("\u09aa\u09cd\u09a4", "\u00df");
        arrayReplacement.put("\u09aa\u09cd\u09a8", "c\u0153");
        arrayReplacement.put("\u09aa\u09cd\u09aa", "\u00e0");
        arrayReplacement.put("\u09aa\u09cd\u09b2", "c\u00ad");
        arrayReplacement.put("\u09aa\u09cd\u09b8", "\u00e1");
        arrayReplacement.put("\u09ab\u09cd\u09b2", "d\u00ac");
        arrayReplacement.put("\u09ac\u09cd\u099c", "\u00e2");
        arrayReplacement.put("\u09ac\u09cd\u09a6", "\u00e3");
        arrayReplacement.put("\u09ac\u09cd\u09a7", "\u00e4");
        arrayReplacement.put("\u09ac\u09cd\u09ac", "e\u0178");
        arrayReplacement.put("\u09ac\u09cd\u09b2", "e\u00ac");
        arrayReplacement.put("\u09ae\u09cd\u09ad\u09cd\u09b0", "\u00a4\u00a3");
        arrayReplacement.put("\u09ad\u09cd\u09b0", "\u00e5");
        arrayReplacement.put("\u09ae\u09cd\u09a8", "g\u0153");
        arrayReplacement.put("\u09ae\u09cd\u09aa", "\u00a4\u00fa");
        arrayReplacement.put("\u09ae\u09cd\u09ab", "\u00e7");
        arrayReplacement.put("\u09ae\u09cd\u09ac", "\u00a4^");
        arrayReplacement.put("\u09ae\u09cd\u09ad", "\u00a4\u00a2");
        arrayReplacement.put("\u09ae\u09cd\u09ae", "\u00a4\u00a7");
        arrayReplacement.put("\u09ae\u09cd\u09b2", "\u00a4\u00ad");
        arrayReplacement.put("\u09cd\u09b0", "\u00aa");
        arrayReplacement.put("\u09b0\u09c1", "i\u201c");
        arrayReplacement.put("\u09b0\u09c2", "i\u0192");
        arrayReplacement.put("\u09b2\u09cd\u0995", "\u00e9");
        arrayReplacement.put("\u09b2\u09cd\u0997", "\u00ea");
        arrayReplacement.put("\u09b2\u09cd\u099f", "\u00eb");
        arrayReplacement.put("\u09b2\u09cd\u09a1", "\u00ec");
        arrayReplacement.put("\u09b2\u09cd\u09aa", "\u00ed");
        arrayReplacement.put("\u09b2\u09cd\u09ab", "\u00ee");
        arrayReplacement.put("\u09b2\u09cd\u09ac", "j\u00a6");
        arrayReplacement.put("\u09b2\u09cd\u09ae", "j\u00a5");
        arrayReplacement.put("\u09b2\u09cd\u09b2", "j\u00ad");
        arrayReplacement.put("\u09b6\u09c1", "\u00ef");
        arrayReplacement.put("\u09b6\u09cd\u099a", "\u00f0");
        arrayReplacement.put("\u09b6\u09cd\u09a8", "k\u0153");
        arrayReplacement.put("\u09b6\u09cd\u09ac", "k\u00a6");
        arrayReplacement.put("\u09b6\u09cd\u09ae", "k\u00a5");
        arrayReplacement.put("\u09b6\u09cd\u09b2", "k\u00ad");
        arrayReplacement.put("\u09b7\u09cd\u0995", "\u00ae\u2039");
        arrayReplacement.put("\u09b7\u09cd\u099f", "\u00f3");
        arrayReplacement.put("\u09b7\u09cd\u09a0", "\u00f4");
        arrayReplacement.put("\u09b7\u09cd\u09a3", "\u00f2");
        arrayReplacement.put("\u09b7\u09cd\u09aa", "\u00ae\u00fa");
        arrayReplacement.put("\u09b7\u09cd\u09ab", "\u00f5");
        arrayReplacement.put("\u09b7\u09cd\u09ae", "\u00ae\u00a7");
        arrayReplacement.put("\u09b8\u09cd\u0995", "\u00af\u2039");
        arrayReplacement.put("\u09b8\u09cd\u099f", "\u00f7");
        arrayReplacement.put("\u09b8\u09cd\u0996", "\u00f6");
        arrayReplacement.put("\u09b8\u09cd\u09a4\u09c1", "\u00af\u2018");
        arrayReplacement.put("\u09b8\u09cd\u09a4", "\u00af\u2014");
        arrayReplacement.put("\u09b8\u09cd\u09a5", "\u00af\u2019");
        arrayReplacement.put("\u09b8\u09cd\u09a8", "m\u0153");
        arrayReplacement.put("\u09b8\u09cd\u09aa", "\u00af\u00fa");
        arrayReplacement.put("\u09b8\u09cd\u09ab", "\u00f9");
        arrayReplacement.put("\u09b8\u09cd\u09ac", "\u00af^");
        arrayReplacement.put("\u09b8\u09cd\u09ae", "\u00af\u00a7");
        arrayReplacement.put("\u09b8\u09cd\u09b2", "\u00af\u00ad");
        arrayReplacement.put("\u09b9\u09c1", "\u00fb");
        arrayReplacement.put("\u09b9\u09cd\u09a3", "n\u00e8");
        arrayReplacement.put("\u09b9\u09cd\u09ac", "n\u0178");
        arrayReplacement.put("\u09b9\u09cd\u09a8", "\u00fd");
        arrayReplacement.put("\u09b9\u09cd\u09ae", "\u00fe");
        arrayReplacement.put("\u09b9\u09cd\u09b2", "n\u00ac");
        arrayReplacement.put("\u09b9\u09c3", "\u00fc");

        // Ra followed by virama, which reorderPrefixVowels has moved behind its cluster; it sits
        // after the conjunct entries so sequences containing ra and virama, such as the one on the
        // first conjunct line, are matched as wholes first.
        arrayReplacement.put("\u09b0\u09cd", "\u00a9");
        // Same key as the earlier U+09CD U+09B0 entry, so that entry now yields U+00AB at its
        // earlier place in the order and this line adds no new position.
        arrayReplacement.put("\u09cd\u09b0", "\u00ab");
        arrayReplacement.put("\u09cd\u09af", "\u00a8");
        // Any virama still left after all conjunct entries, from a pair the table does not list,
        // becomes '&', and the consonants around it are mapped one by one below.
        arrayReplacement.put("\u09cd", "&");

        arrayReplacement.put("\u0986", "Av");
        arrayReplacement.put("\u0985", "A");
        arrayReplacement.put("\u0987", "B");
        arrayReplacement.put("\u0988", "C");
        arrayReplacement.put("\u0989", "D");
        arrayReplacement.put("\u098a", "E");
        arrayReplacement.put("\u098b", "F");
        arrayReplacement.put("\u098f", "G");
        arrayReplacement.put("\u0990", "H");
        arrayReplacement.put("\u0993", "I");
        arrayReplacement.put("\u0994", "J");

        // Single consonants run after every conjunct, so they only see consonants not already
        // consumed by a longer key.
        arrayReplacement.put("\u0995", "K");
        arrayReplacement.put("\u0996", "L");
        arrayReplacement.put("\u0997", "M");
        arrayReplacement.put("\u0998", "N");
        arrayReplacement.put("\u0999", "O");
        arrayReplacement.put("\u099a", "P");
        arrayReplacement.put("\u099b", "Q");
        arrayReplacement.put("\u099c", "R");
        arrayReplacement.put("\u099d", "S");
        arrayReplacement.put("\u099e", "T");
        arrayReplacement.put("\u099f", "U");
        arrayReplacement.put("\u09a0", "V");
        arrayReplacement.put("\u09a1", "W");
        arrayReplacement.put("\u09a2", "X");
        arrayReplacement.put("\u09a3", "Y");
        arrayReplacement.put("\u09a4", "Z");
        arrayReplacement.put("\u09a5", "_");
        arrayReplacement.put("\u09a6", "`");
        arrayReplacement.put("\u09a7", "a");
        arrayReplacement.put("\u09a8", "b");
        arrayReplacement.put("\u09aa", "c");
        arrayReplacement.put("\u09ab", "d");
        arrayReplacement.put("\u09ac", "e");
        arrayReplacement.put("\u09ad", "f");
        arrayReplacement.put("\u09ae", "g");
        arrayReplacement.put("\u09af", "h");
        arrayReplacement.put("\u09b0", "i");
        arrayReplacement.put("\u09b2", "j");
        arrayReplacement.put("\u09b6", "k");
        arrayReplacement.put("\u09b7", "l");
        arrayReplacement.put("\u09b8", "m");
        arrayReplacement.put("\u09b9", "n");
        arrayReplacement.put("\u09dc", "o");
        arrayReplacement.put("\u09dd", "p");
        arrayReplacement.put("\u09df", "q");
        arrayReplacement.put("\u09ce", "r");

        // Bengali digits map to ASCII digits.
        arrayReplacement.put("\u09e6", "0");
        arrayReplacement.put("\u09e7", "1");
        arrayReplacement.put("\u09e8", "2");
        arrayReplacement.put("\u09e9", "3");
        arrayReplacement.put("\u09ea", "4");
        arrayReplacement.put("\u09eb", "5");
        arrayReplacement.put("\u09ec", "6");
        arrayReplacement.put("\u09ed", "7");
        arrayReplacement.put("\u09ee", "8");
        arrayReplacement.put("\u09ef", "9");

        // Dependent vowel signs and remaining marks; by this point reorderPrefixVowels has already
        // placed U+09BF, U+09C7 and U+09C8 before their cluster, so each simply maps in place.
        arrayReplacement.put("\u09be", "v");
        arrayReplacement.put("\u09bf", "w");
        arrayReplacement.put("\u09c0", "x");
        arrayReplacement.put("\u09c1", "y");
        arrayReplacement.put("\u09c2", "~");
        arrayReplacement.put("\u09c3", "\u2026");
        arrayReplacement.put("\u09c7", "\u2021");
        arrayReplacement.put("\u09c8", "\u2030");
        arrayReplacement.put("\u09d7", "\u0160");
        arrayReplacement.put("\u0982", "s");
        arrayReplacement.put("\u0983", "t");
        arrayReplacement.put("\u0981", "u");
    }


    /**
     * The only character treated as the joiner between consonants of a cluster.
     */
    static boolean isVirama(char c) {
        return c == '\u09cd';
    }

    /**
     * The three vowel signs that reorderPrefixVowels moves in front of the cluster they follow in
     * Unicode order.
     */
    static boolean isPrefixVowelSign(char c) {
        return c == '\u09bf' || c == '\u09c8' || c == '\u09c7';
    }

    /**
     * True for the listed letters and also for U+0981, U+0982, U+0983 and U+09CE, so cluster scans
     * treat those as consonants; U+09DC and U+09DD are not included.
     */
    static boolean isConsonant(char c) {
        return c == '\u0995' || c == '\u0996' || c == '\u0997' || c == '\u0998' || c == '\u0999' || c == '\u099a'
                || c == '\u099b' || c == '\u099c' || c == '\u099d' || c == '\u099e' || c == '\u099f' || c == '\u09a0'
                || c == '\u09a1' || c == '\u09a2' || c == '\u09a3' || c == '\u09a4' || c == '\u09a5' || c == '\u09a6'
                || c == '\u09a7' || c == '\u09a8' || c == '\u09aa' || c == '\u09ab' || c == '\u09ac' || c == '\u09ad'
                || c == '\u09ae' || c == '\u09b6' || c == '\u09b7' || c == '\u09b8' || c == '\u09b9' || c == '\u09af'
                || c == '\u09b0' || c == '\u09b2' || c == '\u09df' || c == '\u0982' || c == '\u0983' || c == '\u0981'
                || c == '\u09ce';
    }

    // Moves prefix vowel signs before their consonant cluster and a leading reph after it,
    // matching the visual order expected by the legacy font encoding.
    static String reorderPrefixVowels(String text) {
        // Index before which text has already been rearranged; the backward scan for a vowel sign
        // never extends a cluster to start before this point, so moved characters are not pulled
        // into a second move.
        int copiedUpTo = 0;
        // The length is read on each pass because text is reassigned, but every rewrite only
        // permutes characters, so the length and all later indexes stay valid.
        for (int pos = 0; pos < text.length(); pos++) {
            if (pos < text.length() && isPrefixVowelSign(text.charAt(pos))) {
                // Walks back from the sign over consonant and virama pairs. For consonant, virama,
                // consonant, sign at positions 0 to 3 with copiedUpTo 0: step 1 gives start 2, a
                // consonant after a virama, so step becomes 3; start 0 is at copiedUpTo, so the
                // scan stops with start 0.
                int step = 1;
                int start;
                while (true) {
                    start = pos - step;
                    // A non-consonant just before the sign stops the scan at step 1, so the sign
                    // still swaps with that one preceding character.
                    if (start < 0 || !isConsonant(text.charAt(start))) break;
                    if (start <= copiedUpTo || !isVirama(text.charAt(start - 1))) break;
                    step += 2;
                }
                // Nothing stands before the first character, so a sign there stays where it is.
                start = Math.max(start, 0);
                // Moves the sign from pos to start and shifts the cluster right by one; the
                // example above becomes sign, consonant, virama, consonant.
                text = text.substring(0, start)
                        + text.charAt(pos)
                        + text.substring(start, pos)
                        + text.substring(pos + 1, text.length());
                // The sign now sits at start, before pos, so the forward loop never reaches it
                // again.
                copiedUpTo = pos + 1;
            } else if (pos < text.length() - 1 && isVirama(text.charAt(pos))) {
                int raPos = pos - 1;
                // Only a ra that is not itself the second member of a conjunct, meaning one not
                // preceded by a virama, is treated as a leading reph.
                if (text.charAt(raPos) == '\u09b0' && (raPos == 0 || !isVirama(text.charAt(pos - 2)))) {
                    int step = 1;
                    int lastConsonant;
                    int grabAnother;
                    // Walks forward from the virama over consonant and virama pairs until
                    // lastConsonant is the final consonant of the cluster. If that consonant is
                    // followed by a prefix vowel sign, grabAnother is 1 so the sign moves along in
                    // the rearrangement; otherwise it is 0.
                    while (true) {
                        lastConsonant = pos + step;
                        try {
                            if (lastConsonant < text.length() && isConsonant(text.charAt(lastConsonant))) {
                                if (lastConsonant + 1 < text.length() && isVirama(text.charAt(lastConsonant + 1))) {
                                    step += 2;
                                    continue;
                                }
                            }
                            if (lastConsonant < text.length() && isConsonant(text.charAt(lastConsonant))) {
                                if (lastConsonant + 1 < text.length() && isPrefixVowelSign(text.charAt(lastConsonant + 1))) {
                                    grabAnother = 1;
                                    break;
                                }
                            }
                            grabAnother = 0;
                        } catch (StringIndexOutOfBoundsException e) {
                            continue;
                        }
                        break;
                    }
                    // afterCluster is the index just past the last consonant, and endOfCluster
                    // also covers a grabbed sign.
                    int afterCluster = lastConsonant + 1;
                    int endOfCluster = lastConsonant + grabAnother + 1;
                    // Worked example with a, ra, virama, K, U+09BF at 0 to 4 and pos 2:
                    // lastConsonant 3, grabAnother 1, afterCluster 4, endOfCluster 5, giving a,
                    // U+09BF, K, ra, virama; without the sign the result is a, K, ra, virama.
                    text = text.substring(0, raPos)
                            + text.substring(afterCluster, endOfCluster)
                            + text.substring(pos + 1, afterCluster)
                            + text.charAt(raPos)
                            + text.charAt(pos)
                            + text.substring(endOfCluster, text.length());
                    // Leaves pos on the moved virama (index 4 in the example), so the loop
                    // increment steps past the moved ra and virama and they are not read as a new
                    // reph.
                    pos += step + grabAnother;
                    // Keeps the rearranged region out of the backward scan of any later vowel
                    // sign.
                    copiedUpTo = pos + 1;
                }
            }
        }
        return text;
    }

    /**
     * Returns the input unchanged when Constants.isBanglaFontSupported is true; otherwise a null
     * argument throws NullPointerException at the first replace.
     */
    public static String formatBangla(String s) {
        if (Constants.isBanglaFontSupported) return s;

        String str = s;
        // These steps bring the text into forms the table and the reordering know: U+09A1 with
        // U+09BC goes straight to 'o', the same code the table gives U+09DC, and U+09AF with
        // U+09BC becomes U+09DF, which the table maps to 'q'.
        str = str.replace("\u09a1\u09bc", "o");
        // Two-part vowel signs are split so their U+09C7 part is seen by isPrefixVowelSign and
        // moved in front of the cluster, while U+09BE or U+09D7 stays behind and is mapped later.
        str = str.replace("\u09cb", "\u09c7\u09be");
        str = str.replace("\u09cc", "\u09c7\u09d7");
        str = str.replace("\u09af\u09bc", "\u09df");

        // Must run before the table replacements, because the character tests it relies on only
        // recognize Unicode Bengali characters, not the output codes.
        str = reorderPrefixVowels(str);

        // String.replace matches literally, not as a regular expression; each entry rewrites the
        // whole current string before the next entry is tried, in the table's insertion order.
        for (Map.Entry<String, String> entry : arrayReplacement.entrySet()) {
            str = str.replace(entry.getKey(), entry.getValue());
        }

        return str;
    }
}
