/*
 * Strips every occurrence of a fixed list of code points, all in the Arabic block between U+0610
 * and U+06ED, from a string. The work happens once in the constructor; its result is kept in
 * output and returned by getOutput without being recomputed.
 */
package com.melvolio.utils;

public final class ArabicNormalizer {

    /**
     * Rewritten step by step by normalize, so after construction it holds the stripped text rather
     * than the original argument.
     */
    private String input;
    private final String output;

    public ArabicNormalizer(String input) {
        this.input = input;
        // normalize reads the input field, so it must be assigned first; a null argument makes the
        // first replaceAll throw NullPointerException.
        output = normalize();
    }

    /**
     * replaceAll treats its first argument as a regular expression, but none of these single
     * characters is a metacharacter, so each call deletes that character literally across the
     * whole string. Removing one listed character cannot create another, so the call order does
     * not change the result: 'a' followed by U+064E and U+0651 becomes 'a' either way.
     */
    private String normalize() {
        input = input.replaceAll("\u0610", "");
        input = input.replaceAll("\u0611", "");
        input = input.replaceAll("\u0612", "");
        input = input.replaceAll("\u0613", "");
        input = input.replaceAll("\u0614", "");
        input = input.replaceAll("\u0615", "");
        input = input.replaceAll("\u0616", "");
        input = input.replaceAll("\u0617", "");
        input = input.replaceAll("\u0618", "");
        input = input.replaceAll("\u0619", "");
        input = input.replaceAll("\u061a", "");
        input = input.replaceAll("\u06d6", "");
        input = input.replaceAll("\u06d7", "");
        input = input.replaceAll("\u06d8", "");
        input = input.replaceAll("\u06d9", "");
        input = input.replaceAll("\u06da", "");
        input = input.replaceAll("\u06db", "");
        input = input.replaceAll("\u06dc", "");
        input = input.replaceAll("\u06dd", "");
        input = input.replaceAll("\u06de", "");
        input = input.replaceAll("\u06df", "");
        input = input.replaceAll("\u06e0", "");
        input = input.replaceAll("\u06e1", "");
        input = input.replaceAll("\u06e2", "");
        input = input.replaceAll("\u06e3", "");
        input = input.replaceAll("\u06e4", "");
        input = input.replaceAll("\u06e5", "");
        input = input.replaceAll("\u06e6", "");
        input = input.replaceAll("\u06e7", "");
        input = input.replaceAll("\u06e8", "");
        input = input.replaceAll("\u06e9", "");
        input = input.replaceAll("\u06ea", "");
        input = input.replaceAll("\u06eb", "");
        input = input.replaceAll("\u06ec", "");
        input = input.replaceAll("\u06ed", "");
        input = input.replaceAll("\u0640", "");
        input = input.replaceAll("\u064b", "");
        input = input.replaceAll("\u064c", "");
        input = input.replaceAll("\u064d", "");
        input = input.replaceAll("\u064e", "");
        input = input.replaceAll("\u064f", "");
        input = input.replaceAll("\u0650", "");
        input = input.replaceAll("\u0651", "");
        input = input.replaceAll("\u0652", "");
        input = input.replaceAll("\u0653", "");
        input = input.replaceAll("\u0654", "");
        input = input.replaceAll("\u0655", "");
        input = input.replaceAll("\u0656", "");
        input = input.replaceAll("\u0657", "");
        input = input.replaceAll("\u0658", "");
        input = input.replaceAll("\u0659", "");
        input = input.replaceAll("\u065a", "");
        input = input.replaceAll("\u065b", "");
        input = input.replaceAll("\u065c", "");
        input = input.replaceAll("\u065d", "");
        input = input.replaceAll("\u065e", "");
        input = input.replaceAll("\u065f", "");
        input = input.replaceAll("\u0670", "");
        return input;
    }

    public String getOutput() {
        return output;
    }
}
