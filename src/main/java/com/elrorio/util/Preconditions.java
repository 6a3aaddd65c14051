/*
 * Static checks that throw unchecked exceptions: NullPointerException for null,
 * IllegalArgumentException for failed conditions and ranges, IllegalStateException from
 * checkState, and IndexOutOfBoundsException for array slices. Many methods are aliases, so one
 * rule goes under several names.
 */
package com.elrorio.util;

import com.elrorio.util.net.PortPool;

import java.util.Arrays;

/**
 * Argument and state checks shared by the whole project. {@link Validation} and {@link Checks}
 * delegate here.
 */
public final class Preconditions {

    public static int counter;
    public static int checks;
    public static int debugLevel;

    private Preconditions() {
    }

    public static void checkNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void check(Object value) {
        checkNotNull(value);
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void checkState(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * Throws IllegalArgumentException, not IllegalStateException, since it delegates to
     * checkArgument.
     */
    public static void checkTrue(boolean condition, String message) {
        checkArgument(condition, message);
    }

    public static void checkFalse(boolean condition, String message) {
        checkArgument(!condition, message);
    }

    /**
     * A null value gives NullPointerException and an empty string gives IllegalArgumentException
     * with a null message; a string of spaces passes.
     */
    public static void checkNotEmpty(String value) {
        checkNotNull(value);
        checkArgument(!value.isEmpty(), null);
    }

    /**
     * Both bounds are inclusive: 5 in 1..5 passes, 6 fails.
     */
    public static void checkRange(long value, long min, long max, String message) {
        checkArgument(value >= min && value <= max, message);
    }

    public static void checkRange(byte[] array, int offset, int length) {
        checkNotNull(array);
        // The slice must end within the array, e.g. offset 8 and length 3 on 10 bytes give 11 >
        // 10, which throws with the message [8, 3, 10].
        if (offset < 0 || length < 0 || offset + length > array.length) {
            throw new IndexOutOfBoundsException(Arrays.asList(offset, length, array.length).toString());
        }
    }

    public static void checkEqual(long expected, long actual, String message) {
        checkArgument(expected == actual, message);
    }

    public static void checkMinimum(long value, long min, String message) {
        checkArgument(value >= min, message);
    }

    /**
     * A strict bound, unlike checkMinimum: checkAbove(3, 3, m) fails while checkMinimum(3, 3, m)
     * passes.
     */
    public static void checkAbove(long value, long bound, String message) {
        checkArgument(value > bound, message);
    }

    public static void checkGreater(long value, long bound, String message) {
        checkAbove(value, bound, message);
    }

    public static void checkNotLess(long value, long bound, String message) {
        checkMinimum(value, bound, message);
    }

    public static void checkGreaterOrEqual(long value, long bound, String message) {
        checkMinimum(value, bound, message);
    }

    public static void checkNotGreater(long value, long bound, String message) {
        checkArgument(value <= bound, message);
    }

    public static void checkPort(int port) {
        // The port must lie within the PortPool bounds, both inclusive, and its own text is the
        // failure message.
        checkRange(port, PortPool.MIN_PORT, PortPool.MAX_PORT, String.valueOf(port));
    }
}
