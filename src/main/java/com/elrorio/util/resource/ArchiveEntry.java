/*
 * Contract for an object that writes its own content into an open jar stream.
 */
package com.elrorio.util.resource;

import java.io.IOException;
import java.util.jar.JarOutputStream;

/** One entry that writes itself into a jar. */
public interface ArchiveEntry {

    void writeTo(JarOutputStream jarStream) throws IOException;
}
