/*
 * Returns its input as the result through an unchecked cast. RegexReplacer.chain uses it as the
 * start of its chain.
 */
package com.elrorio.util.functional;

public class IdentityMapper<V, R> extends Mapper<V, R> {

    public static <V, R> Mapper<V, R> identity() {
        return new IdentityMapper<V, R>();
    }

    public R map(V value) {
        return (R) value;
    }
}
