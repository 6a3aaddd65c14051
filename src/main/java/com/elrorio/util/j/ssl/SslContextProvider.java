/*
 * Holds a provider name and the names of the key and trust manager algorithms, and turns them into
 * JSSE factories and SSLContext instances on request. Each create call repeats the JCA lookup, so
 * it returns a new, uninitialised object that the caller must init. All three calls choose the
 * provider the same way: the named one, or the installed ones in preference order when the name is
 * null.
 */
package com.elrorio.util.j.ssl;

import java.security.GeneralSecurityException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Makes the JSSE factories and contexts: with the key and trust manager algorithms it holds, from
 * the JCE provider named by {@link #provider} (null: the installed providers).
 */
public class SslContextProvider {

    /** The JCE provider name, or null for the installed providers. */
    public final String provider;
    /**
     * Passed unchanged to KeyManagerFactory.getInstance, so an unknown name fails there, not here.
     */
    private final String keyManagerAlgorithm;
    private final String trustManagerAlgorithm;

    /**
     * Nothing is checked on construction; bad names appear later as GeneralSecurityException from
     * the create methods.
     */
    public SslContextProvider(String provider, String keyManagerAlgorithm, String trustManagerAlgorithm) {
        this.provider = provider;
        this.keyManagerAlgorithm = keyManagerAlgorithm;
        this.trustManagerAlgorithm = trustManagerAlgorithm;
    }

    /** The installed providers with the JDK's default algorithms. */
    public static SslContextProvider getDefault() {
        return new SslContextProvider(null, KeyManagerFactory.getDefaultAlgorithm(),
                TrustManagerFactory.getDefaultAlgorithm());
    }

    public KeyManagerFactory createKeyManagerFactory() throws GeneralSecurityException {
        // A named provider that is not installed raises NoSuchProviderException, a kind of
        // GeneralSecurityException.
        return provider == null ? KeyManagerFactory.getInstance(keyManagerAlgorithm)
                : KeyManagerFactory.getInstance(keyManagerAlgorithm, provider);
    }

    public TrustManagerFactory createTrustManagerFactory() throws GeneralSecurityException {
        return provider == null ? TrustManagerFactory.getInstance(trustManagerAlgorithm)
                : TrustManagerFactory.getInstance(trustManagerAlgorithm, provider);
    }

    /** An uninitialised context for the given SSLContext protocol id. */
    public SSLContext createContext(String protocol) throws GeneralSecurityException {
        // protocol is a name such as "TLS" or "TLSv1.3"; the context still needs init with key and
        // trust managers before it can be used.
        return provider == null ? SSLContext.getInstance(protocol) : SSLContext.getInstance(protocol, provider);
    }
}
