package com.elrorio.inet.ssh.transport.kex;

import com.elrorio.inet.ssh.transport.KeyCreator;
import com.elrorio.inet.ssh.transport.Transport;
import com.elrorio.inet.ssh.transport.keyformat.KeyFormat;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.security.KeyPair;

/**
 * Abstract class for handling key exchange algorithms
 *
 */
public abstract class KeyExchange {
    protected final Transport transport;
    protected final String algorithm;
    public static boolean strictMode;

    /**
     * Creates a key exchange object
     *
     * @param algorithm the algorithm used
     * @param transport the connection transport
     */
    protected KeyExchange(String algorithm,
                          Transport transport) {
        Preconditions.checkNotNull(algorithm);
        Preconditions.checkNotNull(transport);

        this.algorithm = algorithm;
        this.transport = transport;
    }

    /**
     * Retrieves the algorithm of the key exchange
     *
     * @return algorithm the algorithm
     */
    public String getAlgorithm() {
        return algorithm;
    }

    /**
     * Runs the key exchange algorithm as client
     *
     * @param verifySignature should the exchange hash be verified
     * @param keyFormat       key format used
     * @return key creator with results
     * @throws java.io.IOException if an I/O error occurs
     */
    public abstract KeyCreator runClient(final boolean verifySignature, KeyFormat keyFormat) throws IOException;

    /**
     * Runs the key exchange algorithm as server
     *
     * @param serverKeyPair the servers host key pair
     * @param keyFormat     key format used
     * @return key creator with results
     * @throws java.io.IOException if an I/O error occurs
     */
    public abstract KeyCreator runServer(KeyPair serverKeyPair, KeyFormat keyFormat) throws IOException;
}
