/*
 * A read-only view over one Apache Commons Net FTPFile parsed from a directory listing, answering
 * name, type, link target, size, time and the owner's read and write rights straight from that
 * object.
 */
package com.elrorio.inet.ftp;

import org.apache.commons.net.ftp.FTPFile;

import java.util.Date;

/**
 * One entry of a remote directory listing.
 */
public class FtpFile {

    private final FTPFile file;

    /**
     * Package-private, so entries are created only by code in this package, from entries the
     * library parsed.
     */
    FtpFile(FTPFile file) {
        this.file = file;
    }

    public String getFilename() {
        return file.getName();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean isLink() {
        return file.isSymbolicLink();
    }

    public String getLinkTarget() {
        return file.getLink();
    }

    public long getSize() {
        return file.getSize();
    }

    /** The modification time, or null when the listing gave none. */
    public Date getDate() {
        // The library keeps the time as a Calendar; its Date is returned, and getTimestamp is read
        // twice only to guard the null case.
        return file.getTimestamp() != null ? file.getTimestamp().getTime() : null;
    }

    /** The line of the server's listing this entry was read from. */
    public String getRawListing() {
        return file.getRawListing();
    }

    public boolean isReadable() {
        // Looks only at the user (owner) permission bits of the listing; group and other bits are
        // never consulted.
        return file.hasPermission(FTPFile.USER_ACCESS, FTPFile.READ_PERMISSION);
    }

    public boolean isWritable() {
        return file.hasPermission(FTPFile.USER_ACCESS, FTPFile.WRITE_PERMISSION);
    }
}
