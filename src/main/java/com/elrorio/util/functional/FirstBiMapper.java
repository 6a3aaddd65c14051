/*
 * Returns the first argument and ignores the second. The cast to R is unchecked, so a type
 * mismatch only surfaces where the caller uses the result.
 */
package com.elrorio.util.functional;

public class FirstBiMapper<F, S, R> extends BiMapper<F, S, R> {

    public static <F, S, R> BiMapper<F, S, R> first() {
        return new FirstBiMapper<F, S, R>();
    }

    public R apply(F first, S second) {
        return (R) first;
    }
}
