package com.elrorio.util;

/** Units of a {@link Duration}; each is 1024 of the one before, {@code UNIT_A} is the base. */
public enum TimeUnit {
    UNIT_A(0),
    UNIT_B(10),
    UNIT_C(20),
    UNIT_D(30);

    private final int shift;

    TimeUnit(int shift) {
        this.shift = shift;
    }

    private long convert(long amount, TimeUnit target) {
        int diff = shift - target.shift;
        return diff >= 0 ? amount << diff : amount >> -diff;
    }

    public long toUnitA(long amount) {
        return convert(amount, UNIT_A);
    }

    public long toUnitB(long amount) {
        return convert(amount, UNIT_B);
    }

    public long toUnitC(long amount) {
        return convert(amount, UNIT_C);
    }

    public long toUnitD(long amount) {
        return convert(amount, UNIT_D);
    }
}
