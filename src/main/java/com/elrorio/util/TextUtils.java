/*
 * Hands the test for null or blank text to StringUtil under another class name.
 */
package com.elrorio.util;

/** See {@link StringUtil#hasText(String)}. */
public final class TextUtils {

    private TextUtils() {
    }

    public static boolean hasText(String text) {
        return StringUtil.hasText(text);
    }
}
