package com.elrorio.util.lifecycle;

public interface Lifecycle<T> {

    boolean isStarted();

    void start(T value) throws LifecycleException;

    void stop();

    void close();
}
