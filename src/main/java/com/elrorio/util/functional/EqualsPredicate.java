/*
 * Tests two values for equality. Two nulls match, a null against a non-null does not, and
 * otherwise t.equals(u) decides.
 */
package com.elrorio.util.functional;

public class EqualsPredicate<F, S> extends BiPredicate<F, S> {

    @Override
    public boolean test(F t, S u) {
        if (!Predicate.skipChecks && t == null)
            return u == null;

        return t.equals(u);
    }
}
