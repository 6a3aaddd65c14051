/*
 * create makes the directory and any parents, then returns the same File for chaining; a null
 * argument is returned as null.
 */
package com.elrorio.util;

import java.io.File;
import java.io.IOException;

/** See {@link FileUtil#makeDirectories(File)}. */
public final class Directories {

    private Directories() {
    }

    public static File create(File dir) throws IOException {
        FileUtil.makeDirectories(dir);
        return dir;
    }
}
