/*
 * Carries one host key check to a VerifyHostKeyListener: the host, the key fingerprint, optionally
 * the raw key bytes, and a verify flag the listener can change. The flag starts true, so a
 * listener that does nothing leaves it true.
 */
package com.elrorio.inet.ssh.util;

import java.net.InetAddress;

public class VerifyHostKeyEvent {
    private InetAddress host;
    private String fingerprint;
    private byte[] serverHostKey;
    private boolean verify = true;

    public VerifyHostKeyEvent(InetAddress host, String fingerprint) {
        this.host = host;
        this.fingerprint = fingerprint;
    }

    public VerifyHostKeyEvent(InetAddress host, String fingerprint, byte[] serverHostKey) {
        this.host = host;
        this.fingerprint = fingerprint;
        this.serverHostKey = serverHostKey;
    }

    public InetAddress getHost() {
        return host;
    }

    public String getFingerprint() {
        return fingerprint;
    }

    /**
     * Null when the event was built with the two-argument constructor; the stored array itself is
     * returned, not a copy.
     */
    public byte[] getServerHostKey() {
        return serverHostKey;
    }

    public void setVerify(boolean verify) {
        this.verify = verify;
    }

    public boolean getVerify() {
        return verify;
    }
}
