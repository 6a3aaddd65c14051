/*
 * Static wrappers over java.io.File and java.nio.file.Files that create, delete and copy local
 * paths.
 */
package com.elrorio.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Local file operations. */
public final class FileUtil {

    private FileUtil() {
    }

    /** Creates the directory and its parents; {@code null} is ignored. */
    public static void makeDirectories(File dir) throws IOException {
        // mkdirs returns false if another thread or process made the directory first, so
        // isDirectory is checked again before throwing.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException(dir.getPath());
        }
    }

    public static boolean deleteDirectory(File dir, boolean recursive) {
        if (recursive) {
            File[] children = dir.listFiles();
            if (children != null) {
                for (File child : children) {
                    // Links to directories are deleted as links, so their targets are left alone;
                    // failures on children are ignored and show only as the final delete of dir
                    // returning false.
                    if (child.isDirectory() && !Files.isSymbolicLink(child.toPath())) {
                        deleteDirectory(child, true);
                    } else {
                        child.delete();
                    }
                }
            }
        }
        return dir.delete();
    }

    public static void delete(File file) throws IOException {
        Files.delete(file.toPath());
    }

    public static void copy(File from, File to) throws IOException {
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
}
