/*
 * Extends Ftp with TLS by plugging into its hooks: defaultPort picks the port from the connection
 * type, createClient builds an FTPSClient with optional client key store and server trust store,
 * and afterLogin switches the data channel to protection. Settings are only read when a connection
 * is made, so they must be set before connecting, and copySettings carries them to another Ftps.
 */
package com.elrorio.inet.ftps;

import com.elrorio.inet.ftp.Ftp;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPSClient;
import org.apache.commons.net.util.KeyManagerUtils;
import org.apache.commons.net.util.TrustManagerUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

/**
 * An FTP connection protected by TLS: either upgraded after connecting (AUTH TLS, the default) or in TLS from the
 * first byte ({@link #IMPLICIT_SSL}). The data connections are protected as well (PBSZ 0, PROT P).
 */
public class Ftps extends Ftp {

    /**
     * The two connection types; the value decides both the FTPSClient mode and the default port.
     */
    public static final int AUTH_TLS = 0;
    public static final int IMPLICIT_SSL = 1;
    /**
     * The port used by default for implicit TLS.
     */
    public static final int IMPLICIT_PORT = 990;

    /**
     * Starts as AUTH_TLS, so a plain Ftps upgrades an ordinary connection unless told otherwise.
     */
    private int connectionType = AUTH_TLS;
    /**
     * Key store and trust store settings; a null file means that part of the TLS setup is left at
     * the FTPSClient default.
     */
    private File clientKeyStore;
    private String clientKeyStorePassword;
    private File trustStore;
    private String trustStorePassword;

    public Ftps() {
    }

    public Ftps(String hostname, String username, String password, int port) {
        super(hostname, username, password, port);
    }

    @Override
    public void copySettings(Ftp other) {
        // The base settings are copied first; the TLS fields only when other is itself an Ftps, so
        // copying from a plain Ftp leaves them as they were.
        super.copySettings(other);
        if (other instanceof Ftps) {
            Ftps ftps = (Ftps) other;
            connectionType = ftps.connectionType;
            clientKeyStore = ftps.clientKeyStore;
            clientKeyStorePassword = ftps.clientKeyStorePassword;
            trustStore = ftps.trustStore;
            trustStorePassword = ftps.trustStorePassword;
        }
    }

    /** {@link #AUTH_TLS} or {@link #IMPLICIT_SSL}; it takes effect on the next connect. */
    public void setConnectionType(int connectionType) {
        this.connectionType = connectionType;
    }

    /** The key store holding the client's certificate and key, shown to a server that asks for one. */
    public void setClientCertificates(File keyStore, String password) {
        clientKeyStore = keyStore;
        clientKeyStorePassword = password;
    }

    /** The trust store of the server certificates to accept; without one, any unexpired certificate is accepted. */
    public void setServerCertificates(File trustStore, String password) {
        this.trustStore = trustStore;
        trustStorePassword = password;
    }

    @Override
    protected int defaultPort() {
        // With IMPLICIT_SSL this gives 990; with AUTH_TLS, or any other value, the base class's
        // DEFAULT_PORT.
        return connectionType == IMPLICIT_SSL ? IMPLICIT_PORT : DEFAULT_PORT;
    }

    @Override
    protected FTPClient createClient() throws IOException {
        // The boolean argument puts FTPSClient in implicit mode, so TLS starts as soon as the
        // socket connects instead of after AUTH TLS.
        FTPSClient client = new FTPSClient(connectionType == IMPLICIT_SSL) {
            @Override
            public int port(InetAddress host, int port) throws IOException {
                // The PORT command is replaced by EPRT whenever the base class says so.
                return usesEprt() ? eprt(host, port) : super.port(host, port);
            }
        };
        try {
            // Each manager is installed only when its store was given.
            if (clientKeyStore != null)
                client.setKeyManager(KeyManagerUtils.createClientKeyManager(clientKeyStore, clientKeyStorePassword));
            if (trustStore != null)
                client.setTrustManager(TrustManagerUtils.getDefaultTrustManager(load(trustStore, trustStorePassword)));
        } catch (GeneralSecurityException e) {
            // Wrapped so that key or certificate problems leave createClient with its IOException
            // signature.
            throw new IOException(e);
        }
        return client;
    }

    @Override
    protected void afterLogin() throws IOException {
        // The cast holds because createClient above always builds an FTPSClient.
        FTPSClient client = (FTPSClient) this.client;
        // PBSZ 0 must come before PROT P; together they ask the server to run later data
        // connections over TLS too.
        client.execPBSZ(0);
        client.execPROT("P");
    }

    private static KeyStore load(File file, String password) throws IOException, GeneralSecurityException {
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        try (InputStream in = new FileInputStream(file)) {
            // A null password gives KeyStore.load a null array, which loads the store without
            // checking its integrity.
            keyStore.load(in, password != null ? password.toCharArray() : null);
        }
        return keyStore;
    }
}
