package com.elrorio.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    public static ThreadFactory forPriorityB(String namePattern) {
        return new NamedThreadFactory(namePattern, ThreadPriority.PRIORITY_B);
    }

    public static ThreadFactory create(String namePattern) {
        return forPriorityA(namePattern);
    }

    public static ThreadFactory forPriorityA(String namePattern) {
        return new NamedThreadFactory(namePattern, ThreadPriority.PRIORITY_A);
    }

    private final String namePattern;
    private final ThreadPriority priority;
    private final AtomicInteger counter;

    public NamedThreadFactory(String namePattern, ThreadPriority priority) {
        Checks.checkNotNull((Object) namePattern);
        this.namePattern = namePattern;
        this.counter = new AtomicInteger(0);
        Checks.checkNotNull(priority);
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        final String name = String.format(namePattern, Integer.valueOf(counter.getAndIncrement()));
        final Thread thread = new Thread(runnable, name);
        priority.apply(thread);
        return thread;
    }

}
