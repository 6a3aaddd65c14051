/*
 * Abstract one-way mapping with composition; andThen builds a mapper that feeds this mapper's
 * output into the next one.
 */
package com.elrorio.util.functional;

/** Maps a value to another. */
public abstract class Mapper<V, R> {

    public abstract R map(V value);

    /** A mapper that applies this one, then {@code next}. */
    public <T> Mapper<V, T> andThen(final Mapper<? super R, ? extends T> next) {
        final Mapper<V, R> first = this;
        return new Mapper<V, T>() {
            @Override
            public T map(V value) {
                // Order matters: f.andThen(g) computes g(f(x)).
                return next.map(first.map(value));
            }
        };
    }
}
