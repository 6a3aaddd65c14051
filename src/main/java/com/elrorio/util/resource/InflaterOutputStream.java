/*
 * Output stream that decompresses. Bytes written to it are fed to an Inflater as compressed input,
 * and the inflated bytes go on to the wrapped stream through a working buffer. A write loops
 * between setting input and draining inflate until its input runs out, the compressed data ends,
 * or a preset dictionary is required. flush drains output the inflater can still produce. close
 * flushes, ends the inflater and closes the wrapped stream, and it does so only once. Writes and
 * flushes after close fail with IOException.
 */
package com.elrorio.util.resource;

import com.elrorio.util.SocketUtil;
import com.elrorio.util.Validation;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class InflaterOutputStream extends OutputStream {

    /**
     * Default size of the inflate output buffer, and also the largest input chunk handed to
     * setInput at once.
     */
    private static final int BUFFER_SIZE = 512;
    private static final int SINGLE = 1;

    private final OutputStream out;
    private final Inflater inflater;
    private final byte[] buffer;
    private final byte[] singleByte;

    private boolean closed;

    private static final String[] MESSAGES = {decode(""), decode("")};

    /**
     * size sets only the output buffer, and input chunks stay capped at BUFFER_SIZE. A negative
     * size throws NegativeArraySizeException.
     */
    public InflaterOutputStream(OutputStream out, Inflater inflater, int size) {
        Validation.checkNotNull(out);
        this.out = out;
        Validation.checkNotNull(inflater);
        this.inflater = inflater;
        buffer = new byte[size];
        singleByte = new byte[SINGLE];
    }

    public InflaterOutputStream(OutputStream outputStream, Inflater inflater) {
        this(outputStream, inflater, BUFFER_SIZE);
    }

    /**
     * Uses a default Inflater, which expects zlib-wrapped data. close ends whichever inflater is
     * used, including one passed in.
     */
    public InflaterOutputStream(OutputStream outputStream) {
        this(outputStream, new Inflater());
    }

    @Override

    public void close() throws IOException {
        // The closed flag turns repeated close calls into no-ops.
        if (!closed) {
            try {
                flush();
            } finally {
                inflater.end();
                SocketUtil.closeQuietly(out);
                closed = true;
            }
        }
    }

    @Override

    public void flush() throws IOException {
        ensureOpen();

        // Once the compressed data has ended there is nothing left to drain.
        boolean requiresMoreIO = !inflater.finished();

        while (requiresMoreIO) {
            // With no input left, draining stops and only the wrapped stream is flushed.
            if (inflater.needsInput()) {
                out.flush();

                break;
            }

            try {
                int count = inflater.inflate(buffer);

                // Zero output while input remains means inflate cannot go on, for example when a
                // dictionary is needed, so the loop stops instead of spinning.
                if (count < 1)  {
                    out.flush();

                    break;
                }

                out.write(buffer, 0, count);
            } catch (DataFormatException e) {
                throw SocketUtil.toIOException(e);
            }

            requiresMoreIO = !inflater.finished();

            // If the end of the compressed data is reached inside the loop, the wrapped stream is
            // flushed before the loop exits.
            if (!requiresMoreIO) {
                out.flush();
            }
        }
    }

    @Override

    public void write(int byteToWrite) throws IOException {
        // Only the low eight bits are kept, as OutputStream.write(int) specifies.
        singleByte[0] = (byte) byteToWrite;

        write(singleByte, 0, SINGLE);
    }

    @Override
    public void write(byte[] buf, int off, int len) throws IOException {
        // off and len are not checked here; setInput checks the bounds of each chunk it receives.
        ensureOpen();

        try {
            while (true) {
                // New input is set only after the previous chunk is fully consumed, and a write
                // with len 0 returns at once when the inflater needs input.
                if (inflater.needsInput()) {
                    if (len < SINGLE) {
                        return;
                    }

                    // For example, a len of 1300 is fed as chunks of 512, 512 and 276, and the
                    // inflater is drained after each one.
                    int readLength = Math.min(len, BUFFER_SIZE);

                    inflater.setInput(buf, off, readLength);
                    off += readLength;
                    len -= readLength;
                }

                int n;

                // Drains until inflate returns 0, which happens when the input is used up, the
                // data ends, or a dictionary is needed.
                do {
                    n = inflater.inflate(buffer, 0, buffer.length);

                    if (n > 0) {
                        out.write(buffer, 0, n);
                    }
                } while (n > 0);

                // Bytes of this write that come after the end of the compressed data stay
                // unconsumed, and the method returns.
                if (inflater.finished()) {
                    return;
                }

                // No dictionary is ever set here, so a stream that needs one cannot go on.
                if (inflater.needsDictionary()) {
                    throw new IOException(MESSAGES[0]);
                }
            }
        } catch (DataFormatException e) {
            throw SocketUtil.toIOException(e);
        }
    }

    /**
     * Shared guard for flush and write; close skips it so that it can be called again.
     */
    private void ensureOpen() throws IOException {
        if (closed) {
            throw new IOException(MESSAGES[1]);
        }
    }

    // Reverses the XOR masking of the stored message texts.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 24;
                    break;
                case 3:
                    key = 58;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
