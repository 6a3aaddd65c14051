/*
 * Returns the second argument and ignores the first, through an unchecked cast to R.
 */
package com.elrorio.util.functional;

public class SecondBiMapper<F, S, R> extends BiMapper<F, S, R> {

    public static <F, S, R> BiMapper<F, S, R> second() {
        return new SecondBiMapper<F, S, R>();
    }

    public R apply(F first, S second) {
        return (R) second;
    }
}
