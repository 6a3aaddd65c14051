/*
 * File filter that passes only pathnames that denote existing directories.
 */
package com.elrorio.util;

import java.io.File;
import java.io.FileFilter;

/**
 * <b>Note:</b>
 * <i>non-public</i> class.
 */
final class DirectoryFilter implements FileFilter {

    
    public boolean accept(File pathname) {
        return pathname.isDirectory();
    }
}
