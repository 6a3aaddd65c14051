/*
 * Turns application data into TLS records through an SSLEngine and writes them to an OutputStream,
 * flushing each batch. Each write call wraps only once, so callers that need several records or
 * handshake messages call it repeatedly. A CLOSED result marks the channel closed.
 */
package com.elrorio.util.j.ssl;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;

/** Wraps application data (or, with an empty source, handshake data) and writes the records out. */
class OutboundChannel {

    private final SSLEngine engine;
    private final OutputStream out;
    private ByteBuffer net;
    private boolean closed;

    OutboundChannel(SSLEngine engine, OutputStream out) {
        this.engine = engine;
        this.out = out;
        this.net = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
    }

    boolean isClosed() {
        return closed;
    }

    /** Wraps once from {@code src}, then writes and flushes what the engine produced. */
    void write(ByteBuffer src) throws IOException {
        while (true) {
            // clear drops the previous call's output, which was fully written before that call
            // returned.
            net.clear();
            SSLEngineResult result = engine.wrap(src, net);
            if (result.getStatus() == SSLEngineResult.Status.BUFFER_OVERFLOW) {
                // On overflow the buffer grows by one packet size and wrap is retried; nothing is
                // lost, since an overflowing wrap consumes nothing from src.
                net = ByteBuffer.allocate(net.capacity() + engine.getSession().getPacketBufferSize());
                continue;
            }
            if (result.getStatus() == SSLEngineResult.Status.CLOSED) {
                closed = true;
            }
            // Some wraps produce no bytes, and then nothing is written or flushed.
            if (net.position() > 0) {
                // Exactly the produced bytes are written, from the start of the backing array up
                // to the position.
                out.write(net.array(), net.arrayOffset(), net.position());
                out.flush();
            }
            return;
        }
    }
}
