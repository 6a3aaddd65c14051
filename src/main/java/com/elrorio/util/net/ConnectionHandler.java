package com.elrorio.util.net;

import com.elrorio.util.lifecycle.Lifecycle;

/** Makes connections once started, and reports each to its callback. */
public interface ConnectionHandler<T> extends Lifecycle<ResultCallback<T>> {
}
