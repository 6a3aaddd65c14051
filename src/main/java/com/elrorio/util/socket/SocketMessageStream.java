package com.elrorio.util.socket;

import com.elrorio.util.resource.ProtocolFactory;

import java.util.concurrent.ExecutorService;

/** A message stream over a socket connection, with the executor its owner runs work on. */
public class SocketMessageStream<M> extends SocketConnectionWrapper<M> {

    private final ExecutorService executor;

    public SocketMessageStream(SocketConnection connection, ProtocolFactory<M> protocol, ExecutorService executor) {
        super(connection, protocol);
        this.executor = executor;
    }

    public ExecutorService getExecutor() {
        return executor;
    }
}
