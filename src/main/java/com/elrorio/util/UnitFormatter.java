/*
 * Formats a number by letting UnitScale pick a divisor and suffix for it, dividing by the divisor,
 * and printing the quotient with a DecimalFormat pattern followed by a space and the suffix.
 */
package com.elrorio.util;

import java.text.DecimalFormat;

public class UnitFormatter {
    private static final String[] STRINGS = {
            decode(""),
            decode("")
    };

    // Strings are kept XOR-masked and unmasked when the class loads.
    private static String decode(String masked) {
        int[] mask = {5, 84, 27, 92, 47};
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
        }
        return new String(chars).intern();
    }

    public static String formatSize(double value) {
        UnitScale scale = UnitScale.forValue(value);
        // One pattern is used when the scale leaves the value undivided (divisor 1) and the other
        // for scaled values.
        String pattern = scale.divisor == 1
                ? STRINGS[0]
                : STRINGS[1];
        DecimalFormat format = new DecimalFormat(pattern + " " + scale.suffix);
        return format.format(value / scale.divisor);
    }

    /**
     * Works the same as formatSize, but with a caller-supplied pattern.
     */
    public static String formatWithPattern(double value, String pattern) {
        UnitScale scale = UnitScale.forValue(value);
        DecimalFormat format = new DecimalFormat(pattern + " " + scale.suffix);
        return format.format(value / scale.divisor);
    }
}
