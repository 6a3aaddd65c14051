/*
 * Writes a list of entries as a JAR to the given stream. The manifest goes first, each entry
 * writes itself in list order, and closing the JAR stream finishes the archive and closes the
 * target stream.
 */
package com.elrorio.util.resource;

import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

public class JarArchiveWriter implements ArchiveWriter<List<ArchiveEntry>> {

    private final Manifest manifest;

    public JarArchiveWriter(Manifest manifest) {
        Preconditions.checkNotNull(manifest);
        this.manifest = manifest;
    }

    @Override
    public void write(List<ArchiveEntry> list, OutputStream outputStream) throws IOException {
        JarOutputStream jar = new JarOutputStream(outputStream, manifest);

        for (ArchiveEntry entry : list) {
            entry.writeTo(jar);
        }

        jar.close();
    }
}
