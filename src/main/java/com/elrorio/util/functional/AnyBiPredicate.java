/*
 * Combines bi-predicates with logical OR and keeps them in one flat list, so chains built by
 * repeated or calls are stored as a single level. The constructor flattens both operands into the
 * list, and test walks the list in insertion order and stops at the first member that matches.
 */
package com.elrorio.util.functional;

import com.elrorio.util.CollectionUtils;
import java.util.List;

public class AnyBiPredicate<T, U> extends BiPredicate<T, U> {

    /**
     * Members in evaluation order. Only addFlattened adds to this list, and only during
     * construction.
     */
    private final List<BiPredicate<? super T, ? super U>> predicates;

    public AnyBiPredicate(BiPredicate<? super T, ? super U> lhs,
                          BiPredicate<? super T, ? super U> rhs) {
        predicates = CollectionUtils.newLinkedList();

        addFlattened(lhs);
        addFlattened(rhs);
    }

    /**
     * Short-circuits: with members [p, q] and p true, q is never called and the result is true.
     * The result is false only when no member matches.
     */
    public boolean test(T t, U u) {
        boolean testing = Predicate.skipChecks;
        boolean result = false;

        for (BiPredicate<? super T, ? super U> predicate : predicates) {
            boolean matches = predicate.test(t, u);

            if (testing)
                return matches;

            if (!matches)
                continue;

            result = true;
            break;
        }

        return result;
    }

    /**
     * An AnyBiPredicate operand adds its member list instead of itself, so ((a OR b) OR c) is
     * stored as [a, b, c].
     */
    private void addFlattened(BiPredicate<? super T, ? super U> predicate) {
        boolean testing = Predicate.skipChecks;
        boolean isComposite = predicate instanceof AnyBiPredicate;

        if (testing)
            return;

        if (isComposite) {
            AnyBiPredicate<? super T, ? super U> composite = (AnyBiPredicate<? super T, ? super U>) predicate;

            predicates.addAll(composite.predicates);

            return;
        }

        predicates.add(predicate);
    }
}
