/*
 * Filter stream that counts the bytes written. The count rises only after the wrapped stream's
 * write returns, so a failed write adds nothing.
 */
package com.elrorio.util.resource;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Counts the bytes written through it. */
public class ByteCountingOutputStream extends FilterOutputStream {

    private long count;

    public ByteCountingOutputStream(OutputStream out) {
        super(out);
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        count++;
    }

    /**
     * Forwards the whole range in one call instead of using FilterOutputStream's byte-by-byte
     * loop.
     */
    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        count += len;
    }

    public long getCount() {
        return count;
    }
}
