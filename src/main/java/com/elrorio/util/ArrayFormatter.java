/*
 * Static helper whose format delegates to Arrays.toString, so a null array yields "null".
 */
package com.elrorio.util;

import java.util.Arrays;

/** An array as list-style text. */
public final class ArrayFormatter {

    private ArrayFormatter() {
    }

    public static String format(Object[] items) {
        return Arrays.toString(items);
    }
}
