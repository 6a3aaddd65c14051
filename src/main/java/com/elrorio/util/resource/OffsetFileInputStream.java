/*
 * Opens a file and moves its channel to the given offset; an offset of zero or below leaves
 * reading at the start.
 */
package com.elrorio.util.resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/** Reads a file from the given offset on. */
public class OffsetFileInputStream extends FileInputStream {

    public OffsetFileInputStream(File file, long offset) throws IOException {
        super(file);
        if (offset > 0) {
            getChannel().position(offset);
        }
    }
}
