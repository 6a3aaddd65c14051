/*
 * Both methods are aliases that throw NullPointerException without a message when value is null.
 */
package com.elrorio.util;

/** Null checks under the names some callers use; the work is done by {@link Preconditions}. */
public final class Checks {

    private Checks() {
    }

    public static void checkNotNull(Object value) {
        Preconditions.checkNotNull(value);
    }

    public static void notNull(Object value) {
        Preconditions.checkNotNull(value);
    }
}
