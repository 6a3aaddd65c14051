/*
 * Presents a ByteTransport as an InputStream by forwarding single-byte and bulk reads to it
 * unchanged. Stream-based code can then consume it, and the remaining InputStream methods fall
 * back to defaults built on these reads.
 */
package com.elrorio.util.net;

import java.io.IOException;
import java.io.InputStream;

public class InputStreamAdapter extends InputStream {

    public InputStreamAdapter(ByteTransport source) {
        this.source = source;
    }

    @Override
    public int read() throws IOException {
        return source.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return source.read(b, off, len);
    }

    private final ByteTransport source;

}
