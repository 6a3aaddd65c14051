/*
 * Archive entry that copies the bytes of a ConfigSource into a JAR under a given name and
 * modification time. The source stream is opened only when the entry is written, and it is closed
 * afterwards whether or not the copy succeeds. toString lists the name, time and source between
 * stored text pieces.
 */
package com.elrorio.util.resource;

import com.elrorio.util.SocketUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

public class JarFileEntry implements ArchiveEntry {

    private final String name;
    /**
     * Milliseconds since the epoch, as from File.lastModified or System.currentTimeMillis; it is
     * set as the JAR entry time.
     */
    private final long lastModified;
    private final ConfigSource source;

    private static final String[] STRINGS = {decode(""), decode(""), decode("")};

    public JarFileEntry(String name, long lastModified, ConfigSource source) {
        this.name = name;
        this.lastModified = lastModified;
        this.source = source;
    }

    /**
     * The timestamp is taken when the entry is constructed, not when it is written.
     */
    public JarFileEntry(String name, ConfigSource source) {
        this(name, System.currentTimeMillis(), source);
    }

    /**
     * Uses only the file's own name, so the entry sits at the JAR root. A missing file gets time 0
     * from File.lastModified.
     */
    public JarFileEntry(File file) {
        this(file.getName(), file.lastModified(), new FileResource(file));
    }

    @Override
    public void writeTo(JarOutputStream jarStream) throws IOException {
        // The source is opened before the entry is started, so a source that cannot be read fails
        // before anything is added to the JAR.
        InputStream inputStream = source.openInputStream();
        try {
            JarEntry jarEntry = new JarEntry(name);
            jarEntry.setTime(lastModified);
            jarStream.putNextEntry(jarEntry);

            SocketUtil.copy(inputStream, jarStream);
            // If the copy throws, closeEntry is skipped, but the input stream is still closed.
            jarStream.closeEntry();
        } finally {
            SocketUtil.closeQuietly(inputStream);
        }
    }

    @Override
    public String toString() {
        // The name is quoted with apostrophes, the source prints through its own toString, and the
        // text ends with a brace.
        return STRINGS[1] + name + '\'' +
            STRINGS[2] + lastModified +
            STRINGS[0] + source +
            '}';
    }

    // Reverses the XOR masking of the stored texts.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 88;
                    break;
                case 1:
                    mask = 42;
                    break;
                case 2:
                    mask = 83;
                    break;
                case 3:
                    mask = 124;
                    break;
                default:
                    mask = 93;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
