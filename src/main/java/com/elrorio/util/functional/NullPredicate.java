/*
 * Matches only null input. isNull returns a new instance typed for any element type.
 */
package com.elrorio.util.functional;

public class NullPredicate<V> extends Predicate<V> {

    public static <T> Predicate<T> isNull() {
        return new NullPredicate<T>();
    }

    @Override
    public boolean test(V value) {
        return value == null;
    }
}
