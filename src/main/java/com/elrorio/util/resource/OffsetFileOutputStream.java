/*
 * Opens a file for reading and writing, sets its length to the offset, and writes sequentially
 * from that point. Closing the stream closes the file.
 */
package com.elrorio.util.resource;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;

/** Writes a file from the given offset on; the bytes before the offset stay, those after it are cut. */
public class OffsetFileOutputStream extends OutputStream {

    private final RandomAccessFile file;

    public OffsetFileOutputStream(File target, long offset) throws IOException {
        file = new RandomAccessFile(target, "rw");
        // If sizing or seeking fails, the file is closed before rethrowing, because no stream
        // exists yet that a caller could close.
        try {
            file.setLength(offset);
            file.seek(offset);
        } catch (IOException e) {
            file.close();
            throw e;
        }
    }

    @Override
    public void write(int b) throws IOException {
        file.write(b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        file.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        file.close();
    }
}
