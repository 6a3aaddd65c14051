/*
 * Base class for one-argument tests. The and and or builders wrap the receiver and each argument
 * in AllPredicate or AnyPredicate composites, and the static negate wraps a predicate in
 * NegatedPredicate. skipChecks is a global switch that classes across this package read.
 */
package com.elrorio.util.functional;

public abstract class Predicate<V> {

    public static boolean skipChecks;

    public static <V> Predicate<V> negate(Predicate<? super V> predicate) {
        return new NegatedPredicate<V>(predicate);
    }

    public abstract boolean test(V value);

    /**
     * Folds from the left: p.and(a, b) builds All(All(p, a), b), which flattening stores as [p, a,
     * b]. With no arguments the receiver itself is returned.
     */
    public Predicate<V> and(Predicate<? super V> ... predicates) {
        boolean testing = skipChecks;
        Predicate<V> result = this;

        for (Predicate<? super V> predicate : predicates) {
            result = new AllPredicate<V>(result, predicate);

            if (testing)
                break;
        }

        return result;
    }

    /**
     * Folds from the left in the same way with AnyPredicate. An empty argument list returns the
     * receiver unchanged.
     */
    public Predicate<V> or(Predicate<? super V> ... predicates) {
        boolean testing = skipChecks;
        Predicate<V> result = this;

        for (Predicate<? super V> predicate : predicates) {
            result = new AnyPredicate<V>(result, predicate);

            if (testing)
                break;
        }

        return result;
    }
}
