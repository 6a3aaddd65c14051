/*
 * Writing end of a pipe that forwards writes to a shared PipeBuffer and marks the writer closed on
 * close.
 */
package com.elrorio.util.resource;

import java.io.IOException;
import java.io.OutputStream;

/** The writing end of a {@link PipeBuffer}; closing it gives the reader end of stream. */
public class PipeOutputStream extends OutputStream {

    private final PipeBuffer buffer;

    public PipeOutputStream(PipeBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    public void write(int b) throws IOException {
        // Keeps only the low eight bits of b, as OutputStream.write(int) requires.
        buffer.write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        buffer.write(b, off, len);
    }

    @Override
    public void close() {
        buffer.closeWriter();
    }
}
