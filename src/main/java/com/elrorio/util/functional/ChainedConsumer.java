/*
 * Runs two consumers in turn on the same value; if the first throws, the second does not run.
 */
package com.elrorio.util.functional;

public class ChainedConsumer<V> extends Consumer<V> {

    private final Consumer<V> first;
    private final Consumer<? super V> second;

    /**
     * Package-private, so only this package can build chains.
     */
    ChainedConsumer(Consumer<V> first, Consumer<? super V> second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public void accept(V value) {
        first.accept(value);
        second.accept(value);
    }
}
