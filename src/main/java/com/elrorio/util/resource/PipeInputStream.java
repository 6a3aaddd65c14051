/*
 * Reading end of a pipe that delegates reads, available and close to a shared PipeBuffer.
 */
package com.elrorio.util.resource;

import java.io.IOException;
import java.io.InputStream;

/** The reading end of a {@link PipeBuffer}. */
public class PipeInputStream extends InputStream {

    private final PipeBuffer buffer;

    public PipeInputStream(PipeBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public int read() throws IOException {
        byte[] one = new byte[1];
        // Reads through a one-byte array and masks the byte with 0xFF, so the byte 0xFF returns
        // 255 instead of the end marker -1.
        return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return buffer.read(b, off, len);
    }

    @Override
    public int available() {
        return buffer.available();
    }

    @Override
    public void close() {
        buffer.closeReader();
    }
}
