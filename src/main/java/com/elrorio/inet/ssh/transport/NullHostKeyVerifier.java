/*
 * Accepts any host key: verify returns without looking at the key or the address.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.util.HostKeyVerifier;

import java.io.Serializable;
import java.net.InetAddress;

/**
 * Accepts every server host key.
 */
public class NullHostKeyVerifier implements HostKeyVerifier, Serializable {

    public void verify(InetAddress host, byte[] serverHostKey) {
    }
}
