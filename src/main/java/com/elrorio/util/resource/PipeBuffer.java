/*
 * A 64 KiB ring guarded by the object's monitor: head marks the oldest byte and size the stored
 * count, so writes land at (head + size) mod capacity. Every change calls notifyAll to wake the
 * other side's wait loop. An interrupt while waiting becomes an InterruptedIOException, with the
 * interrupt flag restored.
 */
package com.elrorio.util.resource;

import java.io.IOException;
import java.io.InterruptedIOException;

/**
 * A bounded byte buffer between one writing and one reading thread. Reads block until data
 * arrives or the writer closes (then end of stream); writes block while it is full and fail
 * once the reader has closed.
 */
public class PipeBuffer {

    private static final int CAPACITY = 64 * 1024;

    private final byte[] data = new byte[CAPACITY];
    private int head;
    private int size;
    private boolean writerClosed;
    private boolean readerClosed;

    synchronized int read(byte[] b, int off, int len) throws IOException {
        if (len == 0) {
            return 0;
        }
        while (size == 0) {
            // A close from either side ends reading only once the buffer is empty, so bytes
            // written before the close are still delivered.
            if (writerClosed || readerClosed) {
                return -1;
            }
            waitForChange();
        }
        int n = Math.min(len, size);
        for (int i = 0; i < n; i++) {
            b[off + i] = data[(head + i) % CAPACITY];
        }
        head = (head + n) % CAPACITY;
        size -= n;
        notifyAll();
        return n;
    }

    synchronized void write(byte[] b, int off, int len) throws IOException {
        // A long write is copied in pieces as room frees up. For example, 100 KiB written into an
        // empty buffer copies 64 KiB, then copies more after each read frees space.
        while (len > 0) {
            // A close from either side fails the write even partway through, and the pieces
            // already copied stay in the buffer.
            if (readerClosed || writerClosed) {
                throw new IOException("pipe closed");
            }
            if (size == CAPACITY) {
                waitForChange();
                continue;
            }
            int n = Math.min(len, CAPACITY - size);
            for (int i = 0; i < n; i++) {
                data[(head + size + i) % CAPACITY] = b[off + i];
            }
            size += n;
            off += n;
            len -= n;
            notifyAll();
        }
    }

    synchronized void closeWriter() {
        writerClosed = true;
        notifyAll();
    }

    synchronized void closeReader() {
        readerClosed = true;
        notifyAll();
    }

    synchronized int available() {
        return size;
    }

    private void waitForChange() throws InterruptedIOException {
        try {
            wait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new InterruptedIOException();
        }
    }
}
