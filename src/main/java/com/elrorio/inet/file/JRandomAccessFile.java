/*
 * Declares reading, writing and seeking at a single file pointer, with close inherited from
 * Closeable. JFileOutputStream writes through write and closes through close.
 */
package com.elrorio.inet.file;

import java.io.Closeable;
import java.io.IOException;

/**
 * An open {@link JFile} that is read and written at a file pointer.
 */
public interface JRandomAccessFile extends Closeable
{
    /**
     * Reads up to <code>len</code> bytes at the file pointer.
     *
     * @return the number of bytes read, or -1 at the end of the file
     */
    int read(byte[] b, int off, int len)
        throws IOException;

    void write(byte[] b, int off, int len)
        throws IOException;

    void seek(long position)
        throws IOException;
}
