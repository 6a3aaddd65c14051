package com.elrorio.util.functional;

public class NegatedPredicate<V> extends Predicate<V> {

    private final Predicate<? super V> p;

    public NegatedPredicate(Predicate<? super V> predicate) {
        this.p = predicate;
    }

    public boolean test(V value) {
        boolean result = p.test(value);
        if (!Predicate.skipChecks)
            result = !result;
        return result;
    }
}
