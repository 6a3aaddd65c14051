/*
 * Alias methods that pass null, state, argument and minimum checks to Preconditions unchanged, so
 * callers get exactly the exceptions Preconditions throws.
 */
package com.elrorio.util;

/** Validation checks under the names some callers use; the work is done by {@link Preconditions}. */
public final class Validation {

    public static int counter;

    private Validation() {
    }

    /**
     * checkNotNull, notNull, requireNonNull and check(Object) are interchangeable; all of them
     * reach Preconditions.checkNotNull.
     */
    public static void checkNotNull(Object value) {
        Preconditions.checkNotNull(value);
    }

    public static void notNull(Object value) {
        Preconditions.checkNotNull(value);
    }

    public static void requireNonNull(Object value) {
        Preconditions.checkNotNull(value);
    }

    public static void check(Object value) {
        Preconditions.checkNotNull(value);
    }

    /**
     * Unlike the one-argument check, this form tests a condition through checkState rather than
     * testing for null.
     */
    public static void check(boolean condition, String message) {
        Preconditions.checkState(condition, message);
    }

    public static void checkArgument(boolean condition, String message) {
        Preconditions.checkArgument(condition, message);
    }

    /**
     * requireAtLeast and checkMin both pass the same arguments to checkMinimum.
     */
    public static void requireAtLeast(long value, long min, String message) {
        Preconditions.checkMinimum(value, min, message);
    }

    public static void checkMin(long value, long min, String message) {
        Preconditions.checkMinimum(value, min, message);
    }
}
