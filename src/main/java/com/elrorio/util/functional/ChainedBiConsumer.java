/*
 * Runs two bi-consumers in order on the same pair of arguments. BiConsumer.andThen creates it.
 */
package com.elrorio.util.functional;

public class ChainedBiConsumer<T, U> extends BiConsumer<T, U> {

    private final BiConsumer<? super T, ? super U> first;

    private final BiConsumer<? super T, ? super U> second;

    ChainedBiConsumer(BiConsumer<? super T, ? super U> first, BiConsumer<? super T, ? super U> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(T t, U u) {
        // first runs before second. If first throws, second is not called.
        first.accept(t, u);
        second.accept(t, u);
    }
}
