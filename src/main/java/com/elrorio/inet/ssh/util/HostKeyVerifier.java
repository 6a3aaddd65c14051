package com.elrorio.inet.ssh.util;

import java.net.InetAddress;

/**
 * Decides whether the host key a server shows during the key exchange is trusted.
 */
public interface HostKeyVerifier {

    /**
     * @param host          the server's address
     * @param serverHostKey the host key blob as the server sent it
     * @throws Exception to reject the key
     */
    void verify(InetAddress host, byte[] serverHostKey) throws Exception;
}
