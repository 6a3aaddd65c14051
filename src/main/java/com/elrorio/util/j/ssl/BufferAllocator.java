/*
 * Single-instance allocator that sizes heap buffers from the engine's current session.
 */
package com.elrorio.util.j.ssl;

import java.nio.ByteBuffer;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLSession;

/** Allocates buffers large enough for both an engine's application data and its TLS records. */
enum BufferAllocator {
    DEFAULT;

    ByteBuffer allocate(SSLEngine engine) {
        SSLSession session = engine.getSession();
        // Taking the larger of the two sizes lets one buffer serve either direction; session sizes
        // can change, so later calls may give other capacities.
        return ByteBuffer.allocate(Math.max(session.getApplicationBufferSize(), session.getPacketBufferSize()));
    }
}
