/*
 * An ArrayList that keeps values in insertion order; toList returns a separate copy, so later adds
 * do not reach it.
 */
package com.elrorio.util.collection;

import java.util.ArrayList;
import java.util.List;

/** Gathers values in the order they are added. */
public class Collector<T> extends ArrayList<T> {

    public static <T> Collector<T> create() {
        return new Collector<>();
    }

    public List<T> toList() {
        return new ArrayList<>(this);
    }
}
