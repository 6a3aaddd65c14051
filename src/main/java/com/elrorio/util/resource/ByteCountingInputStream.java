/*
 * Filter stream that adds up the bytes actually returned by reads and the bytes passed over by
 * skip, exposed through getCount.
 */
package com.elrorio.util.resource;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Counts the bytes read through it. */
public class ByteCountingInputStream extends FilterInputStream {

    private long count;

    public ByteCountingInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) {
            count++;
        }
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = super.read(b, off, len);
        // Only positive results count, so -1 at end of stream and 0 for an empty request leave the
        // total unchanged.
        if (n > 0) {
            count += n;
        }
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        count += skipped;
        return skipped;
    }

    /**
     * Marking is refused because a reset would replay bytes that were already counted.
     */
    @Override
    public boolean markSupported() {
        return false;
    }

    public long getCount() {
        return count;
    }
}
