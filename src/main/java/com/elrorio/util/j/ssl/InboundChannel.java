/*
 * Feeds bytes from an InputStream into an SSLEngine and hands back the decrypted output. The net
 * buffer stays in write mode between calls: read flips it for unwrap and compacts it afterwards,
 * and fill appends stream bytes at its position. read loops, growing the application buffer on
 * overflow and reading more input on underflow, until one unwrap returns OK or CLOSED. Reaching
 * the end of the stream or a CLOSED status marks the channel closed.
 */
package com.elrorio.util.j.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;
import javax.net.ssl.SSLException;

/**
 * Reads TLS records from a stream and unwraps them, one record per call, so that records meant
 * for the handshake and for the application are not mixed. Bytes of a following record stay
 * buffered for the next call.
 */
class InboundChannel {

    private final SSLEngine engine;
    private final InputStream in;
    private ByteBuffer net;
    private boolean closed;

    InboundChannel(SSLEngine engine, InputStream in) {
        this.engine = engine;
        this.in = in;
        this.net = ByteBuffer.allocate(engine.getSession().getPacketBufferSize());
    }

    boolean isClosed() {
        return closed;
    }

    /**
     * Unwraps the next record into {@code app} (its position tells what was produced) and returns
     * the buffer, which is a larger copy if {@code app} was too small.
     */
    ByteBuffer read(ByteBuffer app) throws IOException {
        while (true) {
            // flip exposes the buffered bytes to unwrap; net is otherwise kept in write mode.
            net.flip();
            SSLEngineResult result;
            try {
                result = engine.unwrap(net, app);
            } finally {
                // compact runs in finally, so bytes of the next record are kept and write mode is
                // restored even if unwrap throws.
                net.compact();
            }
            switch (result.getStatus()) {
                case OK:
                    // OK can come with zero bytes produced, for a handshake record for example;
                    // callers check the position of the returned buffer.
                    return app;
                case CLOSED:
                    closed = true;
                    return app;
                case BUFFER_OVERFLOW:
                    // The copy keeps what app already holds: position 100 with an application
                    // buffer size of 16,709 gives capacity 16,809, and the loop then retries
                    // unwrap.
                    ByteBuffer larger = ByteBuffer.allocate(app.position() + engine.getSession().getApplicationBufferSize());
                    app.flip();
                    larger.put(app);
                    app = larger;
                    break;
                default: // BUFFER_UNDERFLOW: more bytes of the record are needed
                    // The end of the stream before a whole record arrives closes the channel.
                    if (!fill()) {
                        closed = true;
                        closeQuietly();
                        return app;
                    }
                    break;
            }
        }
    }

    private boolean fill() throws IOException {
        int packetSize = engine.getSession().getPacketBufferSize();
        // Growth leaves room for one whole packet after the bytes already buffered.
        if (net.remaining() < packetSize) {
            ByteBuffer larger = ByteBuffer.allocate(net.position() + packetSize);
            net.flip();
            larger.put(net);
            net = larger;
        }
        // Reads straight into the backing array at the write position, which needs a heap buffer;
        // allocate always gives one.
        int n = in.read(net.array(), net.arrayOffset() + net.position(), net.remaining());
        if (n < 0) {
            return false;
        }
        // One read may bring less than a record, so the loop can underflow again and call fill
        // once more.
        net.position(net.position() + n);
        return true;
    }

    private void closeQuietly() {
        try {
            engine.closeInbound();
        } catch (SSLException e) {
            // the peer ended the stream without close_notify
        }
    }
}
