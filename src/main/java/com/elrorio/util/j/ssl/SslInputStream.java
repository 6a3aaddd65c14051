/*
 * Exposes decrypted data from SslEngineHandler as an InputStream. One buffer holds unwrapped bytes
 * in read mode; when it is drained, the next read refills it through the handler, and bytes are
 * then copied out from its current position.
 */
package com.elrorio.util.j.ssl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLEngine;

class SslInputStream extends InputStream {

    final SslEngineHandler handler;

    private ByteBuffer buffer;
    private final byte[] singleByte;

    SslInputStream(SslEngineHandler handler) {
        this.handler = handler;
        SSLEngine engine = SslEngineHandler.getEngine(this.handler);
        this.buffer = BufferAllocator.DEFAULT.allocate(engine);
        // Flipping the fresh buffer leaves zero bytes remaining, so the first read unwraps instead
        // of returning unset bytes.
        this.buffer.flip();
        singleByte = new byte[1];
    }

    @Override
    public int read() throws IOException {
        int count = read(singleByte);
        if (isEndOfStream(count)) return count;
        // Masking maps a byte such as -1 (0xFF) to 255, keeping data values apart from the
        // end-of-stream -1.
        return singleByte[0] & 0xFF;
    }

    @Override
    public int read(byte[] bytes, int offset, int length) throws IOException {
        InboundChannel inbound = SslEngineHandler.getInbound(handler);
        if (inbound.isClosed()) return -1;

        fillBuffer();
        return copyFromBuffer(bytes, offset, length);
    }

    @Override
    public int available() throws IOException {
        return buffer.remaining();
    }

    @Override
    public void close() throws IOException {
        SslEngineHandler.closeInboundOf(handler);
    }

    private boolean isEndOfStream(int count) {
        return count == -1;
    }

    private void fillBuffer() throws IOException {
        if (!buffer.hasRemaining()) {
            buffer.clear();
            buffer = SslEngineHandler.unwrapFor(handler, buffer);
        }
    }

    private int copyFromBuffer(byte[] bytes, int offset, int length) {
        // A refill that produced nothing, for example because the inbound channel closed, is
        // reported as end of stream.
        if (!buffer.hasRemaining()) return -1;

        int len = Math.min(length, buffer.remaining());
        buffer.get(bytes, offset, len);
        return len;
    }
}
