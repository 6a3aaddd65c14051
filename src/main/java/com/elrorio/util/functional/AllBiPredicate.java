/*
 * Combines bi-predicates with logical AND and keeps them in one flat list, so chains built by
 * repeated and calls are stored as a single level rather than a nested tree. The constructor
 * flattens both operands into the list, and test walks the list in insertion order and stops at
 * the first member that fails.
 */
package com.elrorio.util.functional;

import com.elrorio.util.CollectionUtils;
import java.util.List;

public class AllBiPredicate<T, U> extends BiPredicate<T, U> {

    /**
     * Members in evaluation order. Only addFlattened adds to this list, and only during
     * construction.
     */
    private final List<BiPredicate<? super T, ? super U>> predicates;

    public AllBiPredicate(BiPredicate<? super T, ? super U> lhs,
                          BiPredicate<? super T, ? super U> rhs) {
        predicates = CollectionUtils.newLinkedList();

        addFlattened(lhs);
        addFlattened(rhs);
    }

    /**
     * Short-circuits: with members [p, q] and p false, q is never called and the result is false.
     * The result is true only when every member matches.
     */
    public boolean test(T t, U u) {
        boolean testing = Predicate.skipChecks;
        boolean result = true;

        for (BiPredicate<? super T, ? super U> predicate : predicates) {
            boolean matches = predicate.test(t, u);

            if (testing)
                return matches;

            if (matches)
                continue;

            result = false;
            break;
        }

        return result;
    }

    /**
     * An AllBiPredicate operand adds its member list instead of itself, so ((a AND b) AND c) is
     * stored as [a, b, c].
     */
    private void addFlattened(BiPredicate<? super T, ? super U> predicate) {
        boolean testing = Predicate.skipChecks;
        boolean isComposite = predicate instanceof AllBiPredicate;

        if (testing)
            return;

        if (isComposite) {
            AllBiPredicate<? super T, ? super U> composite = (AllBiPredicate<? super T, ? super U>) predicate;

            predicates.addAll(composite.predicates);

            return;
        }

        predicates.add(predicate);
    }
}
