package com.elrorio.util.functional;

public class NegatedBiPredicate<T, U> extends BiPredicate<T, U> {

    private final BiPredicate<? super T, ? super U> p;

    public NegatedBiPredicate(BiPredicate<? super T, ? super U> predicate) {
        this.p = predicate;
    }

    public boolean test(T t, U u) {
        boolean result = p.test(t, u);

        if (!Predicate.skipChecks)
            result = !result;

        return result;
    }
}
