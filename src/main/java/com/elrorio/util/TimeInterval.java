/*
 * Duration value that keeps the amount in its own unit. The factories choose the unit, while
 * equality and hashing compare the length converted to milliseconds, so equal values may differ in
 * unit and text.
 */
package com.elrorio.util;

import java.util.concurrent.TimeUnit;

/** An immutable length of time: an amount and its unit. */
public class TimeInterval {

    public final long value;
    public final TimeUnit unit;

    protected TimeInterval(long value, TimeUnit unit) {
        // A null unit is rejected here, so toMillis, equals and hashCode can rely on it being set.
        Preconditions.checkNotNull(unit);
        this.value = value;
        this.unit = unit;
    }

    /** An interval in milliseconds. */
    public static TimeInterval of(long millis) {
        return ofMillis(millis);
    }

    public static TimeInterval ofMillis(long millis) {
        return new TimeInterval(millis, TimeUnit.MILLISECONDS);
    }

    public static TimeInterval ofSeconds(long seconds) {
        return new TimeInterval(seconds, TimeUnit.SECONDS);
    }

    public static TimeInterval ofMinutes(long minutes) {
        return new TimeInterval(minutes, TimeUnit.MINUTES);
    }

    public long toMillis() {
        // TimeUnit.toMillis saturates at Long.MAX_VALUE or Long.MIN_VALUE on overflow.
        return unit.toMillis(value);
    }

    @Override
    public boolean equals(Object o) {
        // ofSeconds(2) equals ofMillis(2000), yet their toString gives "2 SECONDS" and "2000
        // MILLISECONDS"; instanceof also lets subclasses compare equal.
        return o instanceof TimeInterval && ((TimeInterval) o).toMillis() == toMillis();
    }

    @Override
    public int hashCode() {
        return Long.hashCode(toMillis());
    }

    @Override
    public String toString() {
        return value + " " + unit;
    }
}
