/*
 * Holds the local-disk operations that every protocol's transfer shares, all as static methods on
 * a given local directory. resolve turns names into files, makeDir builds on resolve, and the two
 * list methods return directory contents as an Enumeration of File. The regex filter factory is
 * one shared static instance.
 */
package com.elrorio.filetransfer;

import com.elrorio.util.filter.FileNameFilter;
import com.elrorio.util.filter.FilterFactory;
import com.elrorio.util.filter.RegexFilterFactory;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The local side of a {@link FileTransfer}, the same for every protocol: paths under its local directory, the
 * listing of that directory (all files, or those whose names a regular expression matches) and new directories.
 */
final class LocalFiles {

    private static final FilterFactory REGEX_FACTORY = new RegexFilterFactory();

    private LocalFiles() {
    }

    /** The path itself when it is absolute, else the path under the local directory. */
    static File resolve(File localDir, String path) {
        File file = new File(path);
        // For example, ("/tmp", "a/b") gives /tmp/a/b, while ("/tmp", "/etc/x") gives /etc/x with
        // the local directory ignored.
        return file.isAbsolute() ? file : new File(localDir, path);
    }

    static Enumeration list(File localDir) {
        // listFiles returns null when localDir is not a readable directory, and Arrays.asList then
        // throws NullPointerException.
        return new Vector<File>(Arrays.asList(localDir.listFiles())).elements();
    }

    static Enumeration list(File localDir, String filter) throws FileTransferException {
        try {
            // Only the file name is matched against the regular expression; a malformed pattern or
            // an unreadable directory is wrapped into FileTransferException.
            return new Vector<File>(Arrays.asList(localDir.listFiles(
                    new FileNameFilter(REGEX_FACTORY.createFilter(filter))))).elements();
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    /** Makes a directory under the local directory, with its missing parents, and returns it. */
    static File makeDir(File localDir, String dir) {
        File newDir = resolve(localDir, dir);
        // The result of mkdirs is ignored, so the returned File may not exist if creation failed;
        // an existing directory is returned unchanged.
        newDir.mkdirs();
        return newDir;
    }
}
