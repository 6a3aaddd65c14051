/*
 * A two-argument action. andThen returns a ChainedBiConsumer that runs this action and then the
 * given one.
 */
package com.elrorio.util.functional;

public abstract class BiConsumer<F, S> {

    public abstract void accept(F t, S u);

    public BiConsumer<F, S> andThen(BiConsumer<? super F, ? super S> next) {
        return new ChainedBiConsumer<F, S>(this, next);
    }
}
