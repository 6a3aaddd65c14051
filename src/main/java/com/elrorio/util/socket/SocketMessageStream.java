/*
 * Typed message stream whose constructor hands the socket connection and the codec to
 * SocketConnectionWrapper and adds no behavior of its own.
 */
package com.elrorio.util.socket;

import com.elrorio.util.resource.StreamCodec;

import java.util.concurrent.ExecutorService;

/** A message stream over a socket connection; its maker also hands it the executor it runs on. */
public class SocketMessageStream<M> extends SocketConnectionWrapper<M> {

    public SocketMessageStream(SocketConnection connection, StreamCodec<M> codec, ExecutorService executor) {
        super(connection, codec);
    }
}
