/*
 * Reads an enumeration to its end, keeps in order the elements that the project's Predicate
 * accepts, and iterates over that copied list.
 */
package com.elrorio.util.collection;

import com.elrorio.util.functional.Predicate;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.stream.Collectors;

/** The elements of an enumeration that a predicate accepts. */
public final class FilteredEnumerations {

    private FilteredEnumerations() {
    }

    public static <T> Iterator<T> filter(Enumeration<T> e, Predicate<? super T> predicate) {
        // Filtering is eager, so the predicate runs on every element before the first call to
        // next.
        List<T> accepted = Enumerations.toList(e).stream().filter(predicate::test).collect(Collectors.toList());
        return accepted.iterator();
    }
}
