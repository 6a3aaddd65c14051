/*
 * Mapper that ignores its input and always returns the value given at construction, even when that
 * value is null.
 */
package com.elrorio.util.functional;

public class ConstantMapper<T, U> extends Mapper<T, U> {

    private final U value;

    public ConstantMapper(U value) {
        this.value = value;
    }

    @Override
    public U map(T ignored) {
        return value;
    }
}
