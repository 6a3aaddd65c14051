package com.elrorio.util;

/** A bit rate (bits per second); also used as a plain count. */
public final class Flag {

    public final long value;

    private Flag(long value) {
        this.value = value;
    }

    public static Flag of(long value) {
        return new Flag(value);
    }

    public static Flag ofBitsPerSecond(long bitsPerSecond) {
        return new Flag(bitsPerSecond);
    }

    public static Flag ofKilobitsPerSecond(long kilobitsPerSecond) {
        return new Flag(kilobitsPerSecond * 1000L);
    }

    public long value() {
        return value;
    }

    public long toBitsPerSecond() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Flag && ((Flag) o).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
