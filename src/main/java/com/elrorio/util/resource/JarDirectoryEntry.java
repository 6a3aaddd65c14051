/*
 * Archive entry for an empty directory: a JAR entry with no data, timestamped when it is written.
 */
package com.elrorio.util.resource;

import java.io.IOException;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

public class JarDirectoryEntry implements ArchiveEntry {

    private final String name;

    /**
     * A trailing slash marks a directory in a JAR, so "lib" becomes "lib/" and "lib/" stays
     * unchanged.
     */
    public JarDirectoryEntry(String name) {
        this.name = name.endsWith("/") ? name : name + "/";
    }

    @Override
    public void writeTo(JarOutputStream jarStream) throws IOException {
        JarEntry jarEntry = new JarEntry(name);
        jarEntry.setTime(System.currentTimeMillis());
        jarStream.putNextEntry(jarEntry);
        jarStream.closeEntry();
    }
}
