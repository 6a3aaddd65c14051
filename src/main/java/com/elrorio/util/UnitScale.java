/*
 * Binary size scales, each a power-of-two divisor with a suffix, and a picker that chooses the
 * scale for showing a value.
 */
package com.elrorio.util;

/** The scale in which a size is shown: a divisor and the unit's suffix. */
public enum UnitScale {
    BYTES(1L, "B"),
    KILOBYTES(1L << 10, "KB"),
    MEGABYTES(1L << 20, "MB"),
    GIGABYTES(1L << 30, "GB"),
    TERABYTES(1L << 40, "TB");

    public final long divisor;
    public final String suffix;

    UnitScale(long divisor, String suffix) {
        this.divisor = divisor;
        this.suffix = suffix;
    }

    /** The largest scale whose divisor does not exceed the value's magnitude. */
    public static UnitScale forValue(double value) {
        double magnitude = Math.abs(value);
        // Magnitudes below 1, including 0 and NaN, never pass the test and stay at BYTES.
        UnitScale result = BYTES;
        // values() runs smallest divisor first, so the last match wins: 5,000,000 passes BYTES,
        // KILOBYTES and MEGABYTES (1,048,576) but not GIGABYTES, and gives MEGABYTES.
        for (UnitScale scale : values()) {
            if (magnitude >= scale.divisor) {
                result = scale;
            }
        }
        return result;
    }
}
