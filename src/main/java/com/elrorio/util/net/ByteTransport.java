/*
 * A Connection that also moves raw bytes, with single and ranged reads and writes plus flush, each
 * failing with WrappedIOException; MessageOutputStream forwards to it.
 */
package com.elrorio.util.net;

public interface ByteTransport extends Connection
{
    int read() throws WrappedIOException;

    int read(byte[] bytes, int offset, int length) throws WrappedIOException;

    void write(byte b) throws WrappedIOException;

    void write(byte[] bytes, int offset, int length) throws WrappedIOException;

    void flush() throws WrappedIOException;
}
