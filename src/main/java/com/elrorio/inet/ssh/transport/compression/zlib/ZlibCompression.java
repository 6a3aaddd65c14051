/*
 * Compresses outgoing and decompresses incoming SSH payloads with one Deflater and one Inflater
 * that are kept across calls. Each direction is therefore one continuous zlib stream whose
 * dictionary carries over from packet to packet. init must run before compress, because it creates
 * the deflater. compress and uncompress share one buffer, so their calls must not overlap.
 */
package com.elrorio.inet.ssh.transport.compression.zlib;

import com.elrorio.inet.ssh.transport.compression.Compression;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * zlib compression (RFC 4253, section 6.2): one stream per direction, each payload
 * ends with a sync flush.
 */
public class ZlibCompression implements Compression {

    private Deflater deflater;
    private final Inflater inflater = new Inflater();
    private final byte[] chunk = new byte[4096];

    public void init(int level) {
        deflater = new Deflater(level);
    }

    public byte[] compress(byte[] data) {
        deflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int n;
        do {
            // SYNC_FLUSH ends each payload on a byte boundary, so the peer can inflate it at once.
            // A full buffer may mean more output is pending, so the loop repeats: 10000 bytes of
            // output come out as 4096, 4096 and 1808.
            n = deflater.deflate(chunk, 0, chunk.length, Deflater.SYNC_FLUSH);
            out.write(chunk, 0, n);
        } while (n == chunk.length);
        return out.toByteArray();
    }

    public byte[] uncompress(byte[] data) throws IOException {
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            int n;
            // The loop stops once inflate yields nothing more for this payload's input.
            while ((n = inflater.inflate(chunk)) > 0)
                out.write(chunk, 0, n);
        } catch (DataFormatException e) {
            throw new IOException(e);
        }
        return out.toByteArray();
    }
}
