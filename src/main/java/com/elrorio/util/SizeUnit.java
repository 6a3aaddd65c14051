/*
 * Each unit stores a power-of-two shift, and converting between units shifts by the difference of
 * the two shifts.
 */
package com.elrorio.util;

/** Units of a {@link DataSize}; each is 1024 of the one before, {@code UNIT_A} is the byte. */
public enum SizeUnit {
    UNIT_A(0),
    UNIT_B(10),
    UNIT_C(20),
    UNIT_D(30);

    private final int shift;

    SizeUnit(int shift) {
        this.shift = shift;
    }

    private long convert(long amount, SizeUnit target) {
        int diff = shift - target.shift;
        // UNIT_C to UNIT_A has diff 20, so 5 becomes 5 << 20 = 5242880; UNIT_A to UNIT_B has diff
        // -10, so 1500 >> 10 = 1.
        return diff >= 0 ? amount << diff : amount >> -diff;
    }

    public long toBytes(long amount) {
        return convert(amount, UNIT_A);
    }

    public long toKilobytes(long amount) {
        return convert(amount, UNIT_B);
    }

    public long toMegabytes(long amount) {
        return convert(amount, UNIT_C);
    }

    public long toGigabytes(long amount) {
        return convert(amount, UNIT_D);
    }
}
