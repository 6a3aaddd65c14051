/*
 * Wraps an Enumeration as an Iterable; every iterator shares the one enumeration, so only the
 * first pass yields elements.
 */
package com.elrorio.util;

import java.util.Enumeration;

/** Lets a for-each loop run over an {@link Enumeration}. */
public final class Enumerations {

    private Enumerations() {
    }

    @SuppressWarnings("unchecked")
    public static <T> Iterable<T> asIterable(Enumeration<?> e) {
        return () -> ((Enumeration<T>) e).asIterator();
    }
}
