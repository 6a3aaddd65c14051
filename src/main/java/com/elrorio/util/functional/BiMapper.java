/*
 * A function from two arguments to one result. FirstBiMapper and SecondBiMapper are subclasses of
 * it.
 */
package com.elrorio.util.functional;

public abstract class BiMapper<F, S, R> {

    public abstract R apply(F first, S second);
}
