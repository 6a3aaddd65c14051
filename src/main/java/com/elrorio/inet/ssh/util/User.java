/*
 * Holds one SSH login identity: a required name, an optional password and an optional KeyPair. Key
 * files and key text are turned into a KeyPair by one KeyPairAssembler shared by all instances,
 * and the result simply replaces the stored pair. Every constructor goes through the setters, so
 * the non-null name check applies to all of them.
 */
package com.elrorio.inet.ssh.util;

import com.elrorio.inet.ssh.util.keyreader.FormatException;
import com.elrorio.util.Preconditions;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.security.KeyPair;

public class User implements Serializable {
    private static final KeyPairAssembler keyPairAssembler;

    private String name;
    private String password;
    private KeyPair keyPair;

    static {
        keyPairAssembler = new KeyPairAssembler();
    }

    public User(String name, String password, KeyPair keyPair) {
        setName(name);
        setPassword(password);
        setKeyPair(keyPair);
    }

    public User(String name, String password) {
        this(name, password, null);
    }

    public User(String name, KeyPair keyPair) {
        this(name, null, keyPair);
    }

    public User(String name, File privateKey, String passphrase)
            throws IOException {
        this(name, null, privateKey, passphrase);
    }

    public User(String name, String password,
                File privateKey, String passphrase)
            throws IOException {
        // The key is read before the delegating constructor runs, so an IOException from
        // restoreKeyPair means no User is created.
        this(name, password, keyPairAssembler.restoreKeyPair(privateKey, passphrase));
    }

    public User(User user) {
        setName(user.name);
        setPassword(user.password);
        // Copies the KeyPair reference, so both Users share the same key objects.
        setKeyPair(user.keyPair);
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }

    public void setName(String username) {
        Preconditions.checkNotNull(username);
        name = username;
    }

    public void setPassword(String userPassword) {
        // No check is made: null and empty are both accepted, and the key-only constructors pass
        // null.
        this.password = userPassword;
    }

    public void setKeyPair(KeyPair keyPair) {
        this.keyPair = keyPair;
    }

    public void setKeyPair(File privateKey, String passphrase)
            throws IOException {
        setKeyPair(keyPairAssembler.restoreKeyPair(privateKey, passphrase));
    }
    
    public void setKeyPair(String privateKey, String passphrase)
            throws FormatException {
        // A parse error in key text surfaces as FormatException rather than IOException.
        setKeyPair(keyPairAssembler.restoreKeyPair(privateKey, passphrase));
    }
}
