/*
 * Lazily maps the elements of an iterator through a Mapper.
 */
package com.elrorio.util.collection;

import com.elrorio.util.functional.Mapper;

import java.util.Iterator;

/** Iterator views. */
public final class Iterators {

    private Iterators() {
    }

    /** An iterator over the mapped values of {@code source}. */
    public static <F, T> Iterator<T> map(final Iterator<F> source, final Mapper<? super F, ? extends T> mapper) {
        // remove is not overridden, so Iterator's default throws UnsupportedOperationException.
        return new Iterator<T>() {
            @Override
            public boolean hasNext() {
                return source.hasNext();
            }

            @Override
            public T next() {
                // The mapper runs once per call to next; an exhausted source throws from its own
                // next before the mapper runs.
                return mapper.map(source.next());
            }
        };
    }
}
