package com.elrorio.util;

public class Duration implements Comparable<Duration> {
    private static final String[] STRINGS = {
            decode(""),
            decode(""),
            decode("")
    };

    // Strings are kept XOR-masked and unmasked when the class loads.
    private static String decode(String masked) {
        int[] mask = {50, 121, 127, 51, 68};
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ mask[i % 5]);
        }
        return new String(chars).intern();
    }

    public static Duration ofUnitA(long unitA) {
        return new Duration(unitA, TimeUnit.UNIT_A);
    }

    public static Duration ofUnitB(long amountUnitB) {
        return new Duration(amountUnitB, TimeUnit.UNIT_B);
    }

    public static Duration ofUnitC(long amountUnitC) {
        return new Duration(amountUnitC, TimeUnit.UNIT_C);
    }

    public static Duration ofUnitD(long amountUnitD) {
        return new Duration(amountUnitD, TimeUnit.UNIT_D);
    }

    public final long amount;
    public final TimeUnit unit;

    public Duration(long amount, TimeUnit unit) {
        Validation.requireAtLeast(amount, 0L, STRINGS[0]);
        this.amount = amount;
        Validation.requireNonNull(unit);
        this.unit = unit;
    }

    public long getValue() {
        return toUnitA();
    }

    public long toUnitA() {
        return unit.toUnitA(amount);
    }

    public long toUnitB() {
        return unit.toUnitB(amount);
    }

    public long toUnitC() {
        return unit.toUnitC(amount);
    }

    public long toUnitD() {
        return unit.toUnitD(amount);
    }

    @Override
    public int compareTo(Duration other) {
        long amountUnit1 = toUnitA();
        long amountUnit2 = other.toUnitA();
        return Long.compare(amountUnit1, amountUnit2);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Duration duration = (Duration) o;
        long amountUnit1 = toUnitA();
        long amountUnit2 = duration.toUnitA();
        return Long.compare(amountUnit1, amountUnit2) == 0;
    }

    @Override
    public int hashCode() {
        long base = toUnitA();
        return (int) (base ^ (base >>> 32));
    }

    @Override
    public String toString() {
        return STRINGS[1] + amount +
                STRINGS[2] + unit +
                '}';
    }

}
