package com.elrorio.inet.file;

/**
 * What opening a {@link JFile} does when the file does or does not exist.
 */
public enum JFileOpenFlags
{
    /** Opens an existing file, fails when there is none. */
    OPEN_EXISTING,
    /** Opens the file, creating it when there is none. */
    OPEN_OR_CREATE,
    /** Creates the file, or empties it when it exists. */
    CREATE_TRUNCATE
}
