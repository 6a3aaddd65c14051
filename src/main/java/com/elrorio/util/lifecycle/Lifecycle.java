package com.elrorio.util.lifecycle;

public interface Lifecycle<T> {

    boolean isStarted();

    void start(T t) throws LifecycleException;

    void stop();

    void close();
}
