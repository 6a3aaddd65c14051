/*
 * Creates threads named by formatting a pattern with a per-factory sequence number, then applies a
 * ThreadKind setting to each thread before returning it.
 */
package com.elrorio.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    public static ThreadFactory forUserThreads(String namePattern) {
        return new NamedThreadFactory(namePattern, ThreadKind.PRIORITY_B);
    }

    /**
     * Delegates to forDaemonThreads, so it uses the same kind, PRIORITY_A.
     */
    public static ThreadFactory create(String namePattern) {
        return forDaemonThreads(namePattern);
    }

    public static ThreadFactory forDaemonThreads(String namePattern) {
        return new NamedThreadFactory(namePattern, ThreadKind.PRIORITY_A);
    }

    private final String namePattern;
    private final ThreadKind kind;
    private final AtomicInteger counter;

    public NamedThreadFactory(String namePattern, ThreadKind kind) {
        Checks.checkNotNull(namePattern);
        this.namePattern = namePattern;
        this.counter = new AtomicInteger(0);
        Checks.checkNotNull(kind);
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // The counter starts at zero and getAndIncrement is atomic, so a pattern such as
        // "worker-%d" yields worker-0, worker-1 and so on without repeats under concurrent calls.
        final String name = String.format(namePattern, Integer.valueOf(counter.getAndIncrement()));
        final Thread thread = new Thread(runnable, name);
        kind.apply(thread);
        return thread;
    }

}
