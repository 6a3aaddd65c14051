/*
 * Holds a fixed value and applies whatever mapper it is given to that value, so map(m) returns
 * m.map(value).
 */
package com.elrorio.util.functional;

public class ValueApplier<V, R> extends Mapper<Mapper<V, R>, R> {

    private final V value;

    public ValueApplier(V value) {
        this.value = value;
    }

    @Override
    public R map(Mapper<V, R> mapper) {
        return mapper.map(value);
    }
}
