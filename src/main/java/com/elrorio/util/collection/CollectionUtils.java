/*
 * Drains iterators into Collectors and copies collections into arrays whose element type is chosen
 * at run time.
 */
package com.elrorio.util.collection;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Iterator;

/** Copies between iterators, collections and arrays. */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void addAll(Iterator<?> source, Collector target) {
        // The iterator is exhausted afterwards, and elements, nulls included, keep their order.
        while (source.hasNext()) {
            target.add(source.next());
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Collection<?> items, Class<T> type) {
        // Array.newInstance makes a real array of type; an element that is not a type raises
        // ArrayStoreException.
        return items.toArray((T[]) Array.newInstance(type, items.size()));
    }
}
