/*
 * Supplies the current time as a long through one method, so clocks can be swapped.
 */
package com.elrorio.util;

/** A clock. */
public interface TimeSource {

    long now();
}
