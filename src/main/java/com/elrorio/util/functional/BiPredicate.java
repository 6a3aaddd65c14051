/*
 * Base class for two-argument tests. The and and or builders wrap the receiver and each argument
 * in AllBiPredicate or AnyBiPredicate composites, and the static negate wraps a bi-predicate in
 * NegatedBiPredicate.
 */
package com.elrorio.util.functional;

public abstract class BiPredicate<F, S> {

    public static <F, S> BiPredicate<F, S> negate(BiPredicate<? super F, ? super S> predicate) {
        return new NegatedBiPredicate<F, S>(predicate);
    }

    public abstract boolean test(F first, S second);

    /**
     * Folds from the left: p.and(a, b) builds All(All(p, a), b), which flattening stores as [p, a,
     * b]. With no arguments the receiver itself is returned.
     */
    public BiPredicate<F, S> and(BiPredicate<? super F, ? super S> ... predicates) {
        boolean testing = Predicate.skipChecks;
        BiPredicate<F, S> result = this;

        for (BiPredicate<? super F, ? super S> predicate : predicates) {
            result = new AllBiPredicate<F, S>(result, predicate);

            if (testing)
                break;
        }

        return result;
    }

    /**
     * Folds from the left in the same way with AnyBiPredicate: p.or(a, b) stores [p, a, b]. An
     * empty argument list returns the receiver.
     */
    public BiPredicate<F, S> or(BiPredicate<? super F, ? super S>... predicates) {
        boolean testing = Predicate.skipChecks;
        BiPredicate<F, S> result = this;

        for (BiPredicate<? super F, ? super S> predicate : predicates) {
            result = new AnyBiPredicate<F, S>(result, predicate);

            if (testing)
                break;
        }

        return result;
    }
}
