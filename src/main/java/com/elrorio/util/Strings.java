/*
 * Splits text on a literal separator, keeping empty tokens and optionally trimming each one, and
 * renders arrays in Arrays.toString form.
 */
package com.elrorio.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Splitting and joining of text. */
public final class Strings {

    private Strings() {
    }

    /** Splits on the literal separator; with {@code trim} each token is trimmed. */
    public static String[] split(String text, String separator, boolean trim) {
        List<String> tokens = new ArrayList<>();
        int start = 0;
        int index;
        // indexOf searches for the separator as plain text, not as a regular expression.
        while ((index = text.indexOf(separator, start)) >= 0) {
            tokens.add(text.substring(start, index));
            start = index + separator.length();
        }
        // The remainder after the last separator is always added, so "a,,b" gives [a, , b], "a,"
        // gives [a, ] and text without the separator gives one token.
        tokens.add(text.substring(start));
        if (trim) {
            tokens.replaceAll(String::trim);
        }
        return tokens.toArray(new String[0]);
    }

    public static String join(Object[] items) {
        // Null gives the text "null"; otherwise the result looks like "[1, 2]".
        return items == null ? String.valueOf((Object) null) : Arrays.toString(items);
    }
}
