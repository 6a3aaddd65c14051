/*
 * Produces a value on demand and takes no input.
 */
package com.elrorio.util.functional;

public interface Supplier<R> {

    R get();
}
