/*
 * Base of the SSH public key algorithms: each subclass passes its algorithm name to the
 * constructor, which rejects null, and converts between JCA keys and signatures and SSH blobs. A
 * signature travels as a blob made by sign; the receiver takes the raw signature out with
 * getSignatureFrom and passes that to verifySignature.
 */
package com.elrorio.inet.ssh.transport.keyformat;

import com.elrorio.util.Preconditions;

import java.security.KeyPair;
import java.security.PrivateKey;
import java.security.PublicKey;

/**
 * A public key algorithm of SSH (RFC 4253, section 6.6): the encoding of its key and
 * signature blobs, signing and verifying.
 */
public abstract class KeyFormat {

    private final String algorithm;

    protected KeyFormat(String algorithm) {
        Preconditions.checkNotNull(algorithm);
        this.algorithm = algorithm;
    }

    public String getAlgorithm() {
        return algorithm;
    }

    /** Decodes a public key blob. */
    public abstract PublicKey getKeyFrom(byte[] keyBlob) throws KeyFormatException;

    /** Encodes a public key as a key blob. */
    public abstract byte[] format(PublicKey key) throws KeyFormatException;

    /** Extracts the signature a JCA verifier takes from a signature blob. */
    public abstract byte[] getSignatureFrom(byte[] signatureBlob) throws KeyFormatException;

    /** Signs data and returns the signature blob. */
    public abstract byte[] sign(byte[] data, PrivateKey key) throws KeyFormatException;

    /** @throws KeyFormatException if the signature does not match */
    public abstract void verifySignature(byte[] signature, byte[] data, PublicKey key)
            throws KeyFormatException;

    /**
     * Makes a fresh key pair of this algorithm.
     */
    public abstract KeyPair generateKeyPair() throws KeyFormatException;
}
