package com.elrorio.filetransfer;

/**
 * How an AFTP session is protected: not at all, or with TLS on the control channel (and, in full protection,
 * with the data channel encrypted too).
 */
public enum AftpSecurityMode {

    NO_PROTECTION("none"),
    CONTROL_PROTECTION("control"),
    FULL_PROTECTION("full");

    public final String name;

    AftpSecurityMode(String name) {
        this.name = name;
    }
}
