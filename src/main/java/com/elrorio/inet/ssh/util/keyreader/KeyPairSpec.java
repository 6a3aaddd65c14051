/*
 * Holds a JCA algorithm name with the public and private key specs read from a key file. toKeyPair
 * uses one KeyFactory for both halves, so both specs must suit that algorithm. Any failure, from
 * an unknown algorithm to a wrong spec class, comes out as GeneralSecurityException.
 */
package com.elrorio.inet.ssh.util.keyreader;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.spec.KeySpec;

/**
 * The public and private key specifications of a key pair read from a file.
 */
public class KeyPairSpec {

    private final String algorithm;
    private final KeySpec publicSpec;
    private final KeySpec privateSpec;

    public KeyPairSpec(String algorithm, KeySpec publicSpec, KeySpec privateSpec) {
        this.algorithm = algorithm;
        this.publicSpec = publicSpec;
        this.privateSpec = privateSpec;
    }

    public KeyPair toKeyPair() throws GeneralSecurityException {
        KeyFactory factory = KeyFactory.getInstance(algorithm);
        return new KeyPair(factory.generatePublic(publicSpec), factory.generatePrivate(privateSpec));
    }
}
