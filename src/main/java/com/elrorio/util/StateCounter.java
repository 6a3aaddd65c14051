/*
 * One static int counter that any code can read and write directly; the class cannot be
 * instantiated.
 */
package com.elrorio.util;

/** Holds a shared static counter; it starts at 0. */
public final class StateCounter {

    public static int count;

    private StateCounter() {
    }
}
