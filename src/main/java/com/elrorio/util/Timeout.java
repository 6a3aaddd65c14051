/*
 * A TimeInterval subtype built only in seconds through its factory, equal to any interval of the
 * same milliseconds.
 */
package com.elrorio.util;

import java.util.concurrent.TimeUnit;

/** A timeout; a {@link TimeInterval} made from seconds. */
public class Timeout extends TimeInterval {

    private Timeout(long value, TimeUnit unit) {
        super(value, unit);
    }

    public static Timeout seconds(long seconds) {
        return new Timeout(seconds, TimeUnit.SECONDS);
    }
}
