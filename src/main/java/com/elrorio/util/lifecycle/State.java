/*
 * Lifecycle states in declaration order: INITIAL, then STARTED, then CLOSED.
 */
package com.elrorio.util.lifecycle;

/** The states of an {@link AbstractLifecycle}. */
public enum State {
    INITIAL,
    STARTED,
    CLOSED
}
