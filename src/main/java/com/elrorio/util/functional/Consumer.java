/*
 * A one-argument action. andThen wraps this action and the next one in a ChainedConsumer.
 */
package com.elrorio.util.functional;

public abstract class Consumer<V> {

    public abstract void accept(V value);

    public Consumer<V> andThen(Consumer<? super V> next) {
        return new ChainedConsumer<V>(this, next);
    }
}
