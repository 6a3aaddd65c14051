/*
 * Callback for a finished asynchronous task, given its source and its outcome.
 */
package com.elrorio.util.net;

/** Receives the outcome of an asynchronous task: the result, or the exception that ended it. */
public interface ResultCallback<T> {

    void onResult(Object source, Object result);
}
