/*
 * Contract for a configuration location that reports whether it can be read or written and opens
 * streams for it.
 */
package com.elrorio.util.resource;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** A place configuration is read from or written to. */
public interface ConfigSource {

    boolean isWritable();

    boolean isReadable();

    InputStream openInputStream() throws IOException;

    OutputStream openOutputStream() throws IOException;
}
