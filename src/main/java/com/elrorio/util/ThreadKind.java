/*
 * Sets a thread's daemon flag by kind; apply has to run before the thread is started.
 */
package com.elrorio.util;

/** How a new thread is set up: {@code PRIORITY_A} a daemon thread, {@code PRIORITY_B} a normal one. */
public enum ThreadKind {
    PRIORITY_A(true),
    PRIORITY_B(false);

    private final boolean daemon;

    ThreadKind(boolean daemon) {
        this.daemon = daemon;
    }

    public void apply(Thread thread) {
        // Thread.setDaemon throws IllegalThreadStateException if the thread is already alive.
        thread.setDaemon(daemon);
    }
}
