/*
 * Contract for serializing a value of type T as an archive onto a stream.
 */
package com.elrorio.util.resource;

import java.io.IOException;
import java.io.OutputStream;

/** Writes T as an archive onto a stream. */
public interface ArchiveWriter<T> {

    void write(T content, OutputStream out) throws IOException;
}
