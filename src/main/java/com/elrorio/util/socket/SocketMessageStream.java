package com.elrorio.util.socket;

import com.elrorio.util.resource.ProtocolFactory;

import java.util.concurrent.ExecutorService;

/** A message stream over a socket connection; its maker also hands it the executor it runs on. */
public class SocketMessageStream<M> extends SocketConnectionWrapper<M> {

    public SocketMessageStream(SocketConnection connection, ProtocolFactory<M> protocol, ExecutorService executor) {
        super(connection, protocol);
    }
}
