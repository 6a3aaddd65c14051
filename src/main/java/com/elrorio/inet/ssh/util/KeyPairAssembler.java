/*
 * Restores a key pair from an SSH.com private key given as a file or as text. The file overload
 * reads the whole file as US-ASCII and hands it to the text overload, and SSHComFormat.restore
 * then parses, decrypts and builds the keys. Read and parse errors both surface as IOException.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.inet.ssh.util.keyreader.sshcom.SSHComFormat;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;

/**
 * Restores a user's key pair from a private key file (SSH.com format).
 */
public class KeyPairAssembler {

    public KeyPair restoreKeyPair(File keyFile, String passphrase) throws IOException {
        return restoreKeyPair(new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.US_ASCII), passphrase);
    }

    public KeyPair restoreKeyPair(String keyText, String passphrase) throws FormatException {
        return SSHComFormat.restore(keyText, passphrase);
    }
}
