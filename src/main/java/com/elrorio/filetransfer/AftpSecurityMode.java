package com.elrorio.filetransfer;

import com.elrorio.inet.client.protocol.Connector;

/**
 * How an AFTP session is protected: not at all, or with TLS on the control channel (and, in full protection,
 * with the data channel encrypted too).
 */
public enum AftpSecurityMode {

    NO_PROTECTION("none", Connector.NO_PROTECTION),
    CONTROL_PROTECTION("control", Connector.CONTROL_PROTECTION),
    FULL_PROTECTION("full", Connector.FULL_PROTECTION);

    public final String name;
    public final Connector mode;

    AftpSecurityMode(String name, Connector mode) {
        this.name = name;
        this.mode = mode;
    }
}
