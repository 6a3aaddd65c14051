/*
 * Interface with two accessors; it defines no equality rules and no mutation.
 */
package com.elrorio.util;

/** Two values, a key and a value. */
public interface Pair<K, V> {

    K key();

    V value();
}
