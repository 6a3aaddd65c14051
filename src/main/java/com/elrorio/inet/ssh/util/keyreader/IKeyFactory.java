/*
 * CipherFactory calls createKey and then createIv, with sizes in bytes taken from the cipher
 * registry.
 */
package com.elrorio.inet.ssh.util.keyreader;

import java.security.Key;

/**
 * Makes the key and IV that decrypt a private key file from its passphrase.
 */
public interface IKeyFactory {

    Key createKey(String algorithm, int sizeInBytes);

    byte[] createIv(int sizeInBytes);
}
