/*
 * A subtype of IOException, so callers that catch IOException also catch it; only a message is
 * kept.
 */
package com.elrorio.inet.util;

import java.io.IOException;

/**
 * Thrown when a {@link ByteQueue} holds too few bytes to read, or has no room to write.
 */
public class BufferException extends IOException {
    public BufferException(String message) {
        super(message);
    }
}
