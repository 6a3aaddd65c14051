/*
 * ensureDirectory is another name for FileUtil.makeDirectories, with the same null and failure
 * rules.
 */
package com.elrorio.util;

import java.io.File;
import java.io.IOException;

/** See {@link FileUtil#makeDirectories(File)}. */
public final class FileUtils {

    private FileUtils() {
    }

    public static void ensureDirectory(File dir) throws IOException {
        FileUtil.makeDirectories(dir);
    }
}
