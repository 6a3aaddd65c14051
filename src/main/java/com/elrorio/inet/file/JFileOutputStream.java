/*
 * Adapts a JRandomAccessFile to OutputStream without any buffering: every write goes straight to
 * the file's write method, and close closes the file.
 */
package com.elrorio.inet.file;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes an open {@link JRandomAccessFile} at its file pointer; or a
 * {@link JFile} from its start, creating it or emptying it first.
 */
public class JFileOutputStream extends OutputStream
{
    private final JRandomAccessFile file;

    public JFileOutputStream(JFile file)
        throws IOException
    {
        // Opening with CREATE_TRUNCATE and only a WRITE_DATA mask means the stream always starts
        // on an empty file.
        this(file.getRandomAccessFile(JFileOpenFlags.CREATE_TRUNCATE,
            new JAcl.Mask(JAcl.Mask.WRITE_DATA)));
    }

    public JFileOutputStream(JRandomAccessFile file)
    {
        this.file = file;
    }

    @Override
    public void write(int b)
        throws IOException
    {
        write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len)
        throws IOException
    {
        file.write(b, off, len);
    }

    @Override
    public void close()
        throws IOException
    {
        // The stream owns the file even when it was passed in: closing the stream closes that
        // JRandomAccessFile as well.
        file.close();
    }
}
