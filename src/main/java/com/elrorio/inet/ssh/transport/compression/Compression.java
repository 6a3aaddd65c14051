/*
 * Defines payload compression for one direction. Transport requests implementations from its
 * factory with level 6.
 */
package com.elrorio.inet.ssh.transport.compression;

import java.io.IOException;

/**
 * Payload compression of one direction of the transport.
 */
public interface Compression {

    void init(int level);

    /** Compresses an outgoing payload. */
    byte[] compress(byte[] data) throws IOException;

    /** Uncompresses an incoming payload. */
    byte[] uncompress(byte[] data) throws IOException;
}
