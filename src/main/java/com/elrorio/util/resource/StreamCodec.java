/*
 * Contract for decoding and encoding messages of type M on byte streams, one message per call.
 */
package com.elrorio.util.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Reads and writes messages of type M on a byte stream. */
public interface StreamCodec<M> {

    M read(InputStream in) throws IOException;

    void write(M message, OutputStream out) throws IOException;
}
