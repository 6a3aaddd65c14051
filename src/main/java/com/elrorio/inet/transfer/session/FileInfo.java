/*
 * Record of one remote entry's name, kind, read and write flags, size and modification time, all
 * in final fields set once by the constructor.
 */
package com.elrorio.inet.transfer.session;

/**
 * One remote file as the control channel carries it (a stat reply, or an entry of a listing).
 */
public class FileInfo {
    public final String name;
    public final Category category;
    public final boolean readable;
    public final boolean writable;
    public final long size;
    public final long lastModified;

    public FileInfo(String name, Category category, boolean readable, boolean writable, long size,
                         long lastModified) {
        this.name = name;
        this.category = category;
        this.readable = readable;
        this.writable = writable;
        this.size = size;
        this.lastModified = lastModified;
    }

    /**
     * Only Category.DIRECTORY counts; FILE and a null category both give false.
     */
    public boolean isDirectory() {
        return category == Category.DIRECTORY;
    }
}
