/*
 * Builds the cipher that decrypts or encrypts a private key file's data. For an SSH cipher name it
 * looks up the key and block lengths in the AlgorithmFactory registry, asks the IKeyFactory for a
 * key and an IV of exactly those sizes, and has the registry build the cipher in the chosen mode.
 */
package com.elrorio.inet.ssh.util.keyreader;

import com.elrorio.inet.ssh.transport.AlgorithmFactory;

import javax.crypto.Cipher;

/**
 * Makes the cipher of a private key file from the SSH cipher registry of an
 * {@link AlgorithmFactory}: key and IV lengths as registered there.
 */
public class CipherFactory {

    private final AlgorithmFactory algorithms;

    public CipherFactory(AlgorithmFactory algorithms) {
        this.algorithms = algorithms;
    }

    public Cipher createDecipher(String encryptionAlgorithm, IKeyFactory keyFactory) throws Exception {
        return create(encryptionAlgorithm, keyFactory, Cipher.DECRYPT_MODE);
    }

    public Cipher createEncipher(String encryptionAlgorithm, IKeyFactory keyFactory) throws Exception {
        return create(encryptionAlgorithm, keyFactory, Cipher.ENCRYPT_MODE);
    }

    private Cipher create(String name, IKeyFactory keyFactory, int mode) throws Exception {
        byte[] key = keyFactory.createKey(name, algorithms.getCipherKeyLength(name)).getEncoded();
        // The IV is as long as one cipher block.
        byte[] iv = keyFactory.createIv(algorithms.getCipherBlockLength(name));
        return algorithms.getCipher(name, key, iv, mode);
    }
}
