/*
 * Wraps a predicate and inverts its answer, except while Predicate.skipChecks is set, when the
 * answer passes through unchanged.
 */
package com.elrorio.util.functional;

public class NegatedPredicate<V> extends Predicate<V> {

    private final Predicate<? super V> predicate;

    public NegatedPredicate(Predicate<? super V> predicate) {
        this.predicate = predicate;
    }

    public boolean test(V value) {
        boolean result = predicate.test(value);
        if (!Predicate.skipChecks)
            result = !result;
        return result;
    }
}
