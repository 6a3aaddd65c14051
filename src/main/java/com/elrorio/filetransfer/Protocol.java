/*
 * Enumerates the supported protocols, each with a lower-case identifier held in its name field.
 */
package com.elrorio.filetransfer;

/**
 * The protocols a {@link FileTransfer} can speak.
 */
public enum Protocol {

    AFTP("aftp"),
    FTP("ftp"),
    EXPLICIT_FTPS("explicit-ftps"),
    IMPLICIT_FTPS("implicit-ftps"),
    SFTP("sftp");

    public final String name;

    Protocol(String name) {
        this.name = name;
    }
}
