/*
 * Wrapper around one long, with equality and hashing by value; of and ofBitsPerSecond store the
 * number unchanged.
 */
package com.elrorio.util;

/** A bit rate (bits per second); also used as a plain count. */
public final class Quantity {

    public final long value;

    private Quantity(long value) {
        this.value = value;
    }

    public static Quantity of(long value) {
        return new Quantity(value);
    }

    public static Quantity ofBitsPerSecond(long bitsPerSecond) {
        return new Quantity(bitsPerSecond);
    }

    public static Quantity ofKilobitsPerSecond(long kilobitsPerSecond) {
        // Multiplies by 1000, not 1024: 64 kilobits per second becomes 64000.
        return new Quantity(kilobitsPerSecond * 1000L);
    }

    public long value() {
        return value;
    }

    public long toBitsPerSecond() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        // The instanceof test also rejects null, so equals(null) is false.
        return o instanceof Quantity && ((Quantity) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        // Prints only the number, with no unit.
        return String.valueOf(value);
    }
}
