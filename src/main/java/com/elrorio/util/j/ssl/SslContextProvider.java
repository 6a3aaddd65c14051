package com.elrorio.util.j.ssl;

import java.security.GeneralSecurityException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Makes the JSSE factories and contexts: with the key and trust manager algorithms it holds, from
 * the JCE provider named by {@link #protocol} (null: the installed providers).
 */
public class SslContextProvider {

    /** The JCE provider name, or null for the installed providers. */
    public final String protocol;
    private final String keyManagerAlgorithm;
    private final String trustManagerAlgorithm;

    public SslContextProvider(String protocol, String keyManagerAlgorithm, String trustManagerAlgorithm) {
        this.protocol = protocol;
        this.keyManagerAlgorithm = keyManagerAlgorithm;
        this.trustManagerAlgorithm = trustManagerAlgorithm;
    }

    /** The installed providers with the JDK's default algorithms. */
    public static SslContextProvider getDefault() {
        return new SslContextProvider(null, KeyManagerFactory.getDefaultAlgorithm(),
                TrustManagerFactory.getDefaultAlgorithm());
    }

    public KeyManagerFactory createKeyManagerFactory() throws GeneralSecurityException {
        return protocol == null ? KeyManagerFactory.getInstance(keyManagerAlgorithm)
                : KeyManagerFactory.getInstance(keyManagerAlgorithm, protocol);
    }

    public TrustManagerFactory createTrustManagerFactory() throws GeneralSecurityException {
        return protocol == null ? TrustManagerFactory.getInstance(trustManagerAlgorithm)
                : TrustManagerFactory.getInstance(trustManagerAlgorithm, protocol);
    }

    /** An uninitialised context for the given SSLContext protocol id. */
    public SSLContext createContext(String alias) throws GeneralSecurityException {
        return protocol == null ? SSLContext.getInstance(alias) : SSLContext.getInstance(alias, protocol);
    }
}
