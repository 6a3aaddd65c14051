package com.elrorio.util;

/** Two values, a key and a value. */
public final class Pair<K, V> {

    private final K key;
    private final V value;

    private Pair(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public static <K, V> Pair<K, V> of(K key, V value) {
        return new Pair<>(key, value);
    }

    public K key() {
        return key;
    }

    public V value() {
        return value;
    }
}
