/*
 * Adapts enumerations: asIterator gives a live view, while toList consumes the enumeration and
 * copies every element at once.
 */
package com.elrorio.util.collection;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

/** Turns enumerations into iterators and lists. */
public final class Enumerations {

    private Enumerations() {
    }

    public static <T> Iterator<T> iterate(Enumeration<T> e) {
        return e.asIterator();
    }

    public static <T> List<T> toList(Enumeration<T> e) {
        return Collections.list(e);
    }
}
