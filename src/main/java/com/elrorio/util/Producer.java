/*
 * Declares a single-method interface that returns a T on each call to produce.
 */
package com.elrorio.util;

public interface Producer<T> {
    T produce();
}
