/*
 * Pairs each protection level with a short lowercase name and the client library's ProtectionMode
 * constant of the same level; both are public final fields set once per constant.
 */
package com.elrorio.filetransfer;

import com.elrorio.inet.client.protocol.ProtectionMode;

/**
 * How an AFTP session is protected: not at all, or with TLS on the control channel (and, in full protection,
 * with the data channel encrypted too).
 */
public enum AftpSecurityMode {

    NO_PROTECTION("none", ProtectionMode.NO_PROTECTION),
    CONTROL_PROTECTION("control", ProtectionMode.CONTROL_PROTECTION),
    FULL_PROTECTION("full", ProtectionMode.FULL_PROTECTION);

    public final String name;
    public final ProtectionMode mode;

    AftpSecurityMode(String name, ProtectionMode mode) {
        this.name = name;
        this.mode = mode;
    }
}
