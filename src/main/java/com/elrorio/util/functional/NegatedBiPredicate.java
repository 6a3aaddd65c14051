/*
 * Inverts the result of the wrapped bi-predicate. The wrapped test always runs first, and when
 * Predicate.skipChecks is set its result is returned unchanged.
 */
package com.elrorio.util.functional;

public class NegatedBiPredicate<T, U> extends BiPredicate<T, U> {

    private final BiPredicate<? super T, ? super U> predicate;

    public NegatedBiPredicate(BiPredicate<? super T, ? super U> predicate) {
        this.predicate = predicate;
    }

    public boolean test(T t, U u) {
        boolean result = predicate.test(t, u);

        if (!Predicate.skipChecks)
            result = !result;

        return result;
    }
}
