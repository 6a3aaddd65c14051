/*
 * Supplier of one value whose retrieval may throw any exception.
 */
package com.elrorio.util.resource;

/** Supplies a value; getting it may fail. */
public interface Provider<T> {

    T get() throws Exception;
}
