/*
 * Value type pairing an amount with a SizeUnit; conversions, ordering, equality and hashing all go
 * through the byte count, so equal sizes in different units behave as one key.
 */
package com.elrorio.util;

/** A data size: an amount and its {@link SizeUnit}. */
public class DataSize implements Comparable<DataSize> {
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode("")
    };

    // Strings are kept XOR-masked and unmasked when the class loads.
    private static String decode(String masked) {
        // Each char is XORed with the mask entry at its index modulo 5, so the mask repeats every
        // five chars, and the result is interned.
        int[] mask = {50, 121, 127, 51, 68};
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
        }
        return new String(chars).intern();
    }

    public static DataSize ofBytes(long bytes) {
        return new DataSize(bytes, SizeUnit.UNIT_A);
    }

    public static DataSize ofKilobytes(long kilobytes) {
        return new DataSize(kilobytes, SizeUnit.UNIT_B);
    }

    public static DataSize ofMegabytes(long megabytes) {
        return new DataSize(megabytes, SizeUnit.UNIT_C);
    }

    public static DataSize ofGigabytes(long gigabytes) {
        return new DataSize(gigabytes, SizeUnit.UNIT_D);
    }

    public final long amount;
    public final SizeUnit unit;

    public DataSize(long amount, SizeUnit unit) {
        // Both arguments go through Validation before the fields are set; amount is passed with a
        // lower bound of 0.
        Validation.requireAtLeast(amount, 0L, STRINGS[0]);
        this.amount = amount;
        Validation.requireNonNull(unit);
        this.unit = unit;
    }

    public long getValue() {
        return toBytes();
    }

    public long toBytes() {
        return unit.toBytes(amount);
    }

    /**
     * Conversions to a larger unit shift right and drop the remainder, e.g.
     * ofBytes(1500).toKilobytes() is 1.
     */
    public long toKilobytes() {
        return unit.toKilobytes(amount);
    }

    public long toMegabytes() {
        return unit.toMegabytes(amount);
    }

    public long toGigabytes() {
        return unit.toGigabytes(amount);
    }

    @Override
    public int compareTo(DataSize other) {
        return Long.compare(toBytes(), other.toBytes());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DataSize size = (DataSize) o;
        // ofKilobytes(1) equals ofBytes(1024), since both give 1024 bytes; the units themselves
        // are not compared.
        return Long.compare(toBytes(), size.toBytes()) == 0;
    }

    @Override
    public int hashCode() {
        // Folds the high and low halves of the byte count, so sizes that are equal here also hash
        // alike.
        long base = toBytes();
        return (int) (base ^ (base >>> 32));
    }

    @Override
    public String toString() {
        return STRINGS[1] + amount +
                STRINGS[2] + unit +
                '}';
    }

}
