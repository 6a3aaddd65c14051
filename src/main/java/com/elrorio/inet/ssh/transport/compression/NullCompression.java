/*
 * Passes payloads through unchanged, returning the very array it was given. It is the default that
 * MessageStream starts with.
 */
package com.elrorio.inet.ssh.transport.compression;

/**
 * No compression: payloads pass unchanged.
 */
public class NullCompression implements Compression {

    public void init(int level) {
    }

    public byte[] compress(byte[] data) {
        return data;
    }

    public byte[] uncompress(byte[] data) {
        return data;
    }
}
