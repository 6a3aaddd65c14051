package com.elrorio.inet.file;

/**
 * The file system that {@link JFile} instances belong to.
 */
public interface JFileSystem
{
}
