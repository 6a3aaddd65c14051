/*
 * Passes the call to CollectionUtils.toArray, which returns a typed array sized to the collection.
 */
package com.elrorio.util.collection;

import java.util.Collection;

/** See {@link CollectionUtils#toArray(Collection, Class)}. */
public final class ArrayConversions {

    private ArrayConversions() {
    }

    public static <T> T[] toArray(Collection<? extends T> items, Class<T> type) {
        return CollectionUtils.toArray(items, type);
    }
}
