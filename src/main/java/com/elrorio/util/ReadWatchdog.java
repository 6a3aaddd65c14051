/*
 * A Runnable that one thread runs while another calls stop when the read ends; both share the
 * object's monitor and the stopped flag.
 */
package com.elrorio.util;

import java.util.logging.Logger;

/**
 * Watches a blocking read: if it is not stopped within the time limit, it logs that the
 * service is waiting and ends.
 */
public class ReadWatchdog implements Runnable, Stoppable {

    private static final long LIMIT_MILLIS = 60_000L;
    private static final Logger LOG = Logger.getLogger(ReadWatchdog.class.getName());

    private final String service;
    private boolean stopped;

    public ReadWatchdog(String service) {
        this.service = service;
    }

    @Override
    public synchronized void run() {
        long deadline = System.currentTimeMillis() + LIMIT_MILLIS;
        long left;
        // Recomputing the remaining time each pass covers spurious wakeups; wait releases the
        // monitor so stop can get in, and a stop that comes before run skips the wait entirely.
        while (!stopped && (left = deadline - System.currentTimeMillis()) > 0) {
            try {
                wait(left);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without the warning.
                Thread.currentThread().interrupt();
                return;
            }
        }
        if (!stopped) {
            LOG.warning("read timed out: " + service);
        }
    }

    @Override
    public synchronized void stop() {
        stopped = true;
        notifyAll();
    }
}
