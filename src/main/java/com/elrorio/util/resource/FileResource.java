/*
 * ConfigSource backed by one file on disk. Readability and writability are asked of the file
 * system on each call. Each open makes a new file stream, which the caller owns and must close.
 */
package com.elrorio.util.resource;

import com.elrorio.util.Preconditions;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileResource implements ConfigSource {

    protected final File file;

    /**
     * Leading text of toString, computed once at class load.
     */
    private static final String TO_STRING_PREFIX = decode("");

    public FileResource(File file) {
        Preconditions.checkNotNull(file);
        this.file = file;
    }

    /**
     * A relative path resolves against the JVM working directory, as java.io.File does.
     */
    public FileResource(String path) {
        this(new File(path));
    }

    /**
     * Reflects the current permissions and returns false while the file does not exist, even if it
     * could be created.
     */
    public boolean isWritable() {
        return file.canWrite();
    }

    public boolean isReadable() {
        return file.canRead();
    }

    public InputStream openInputStream() throws IOException {
        return new FileInputStream(file);
    }

    /**
     * Truncates an existing file or creates a missing one, and throws FileNotFoundException if the
     * path is a directory or cannot be opened.
     */
    public OutputStream openOutputStream() throws IOException {
        return new FileOutputStream(file);
    }

    public File getFile() {
        return file;
    }

    @Override
    public String toString() {
        return TO_STRING_PREFIX +
            file +
            "";
    }

    // Reverses the XOR masking of the stored text.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 122;
                    break;
                case 1:
                    mask = 80;
                    break;
                case 2:
                    mask = 8;
                    break;
                case 3:
                    mask = 127;
                    break;
                default:
                    mask = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

}
