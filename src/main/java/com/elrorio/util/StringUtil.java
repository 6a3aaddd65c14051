/*
 * Static string helpers: a test for null or blank text, and thin wrappers over the JDK's
 * charset-named encoding, decoding and joining.
 */
package com.elrorio.util;

import java.io.UnsupportedEncodingException;

/** String helpers. Charset names are passed to the JDK unchanged. */
public final class StringUtil {

    private StringUtil() {
    }

    public static boolean hasText(String text) {
        // isBlank treats text of only whitespace as having no text, so "  " gives false, as null
        // does.
        return text != null && !text.isBlank();
    }

    /**
     * An unknown charset name raises UnsupportedEncodingException from the JDK; there is no
     * fallback charset.
     */
    public static byte[] getBytes(String text, String charsetName) throws UnsupportedEncodingException {
        return text.getBytes(charsetName);
    }

    public static String newString(byte[] bytes, String charsetName) throws UnsupportedEncodingException {
        return new String(bytes, charsetName);
    }

    public static String join(String separator, String[] items) {
        return String.join(separator, items);
    }
}
