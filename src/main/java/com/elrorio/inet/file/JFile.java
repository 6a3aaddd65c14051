/*
 * Declares what a file must offer: its name, deletion, and opening for random access with open
 * flags and a requested access mask.
 */
package com.elrorio.inet.file;

import java.io.IOException;

/**
 * A file or directory of a file system reached through a {@link JFileSystem}.
 */
public interface JFile
{
    String getFilename();

    void delete()
        throws IOException;

    JRandomAccessFile getRandomAccessFile(JFileOpenFlags flags, JAcl.Mask mask)
        throws IOException;
}
