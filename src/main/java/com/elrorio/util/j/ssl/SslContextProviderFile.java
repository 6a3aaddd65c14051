/*
 * Reads SSL settings from a ConfigSource as Java properties and builds an SslContextProvider from
 * them. Callers can ask canLoad, a plain readability check, before they call load.
 */
package com.elrorio.util.j.ssl;

import com.elrorio.util.resource.ConfigSource;

import java.io.InputStream;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * An SSL configuration file (Java properties: {@code provider}, {@code keyManagerAlgorithm},
 * {@code trustManagerAlgorithm}; absent ones take the defaults) read into a {@link SslContextProvider}.
 */
public class SslContextProviderFile {

    private final ConfigSource source;

    public SslContextProviderFile(ConfigSource source) {
        this.source = source;
    }

    public boolean canLoad() {
        return source.isReadable();
    }

    public SslContextProvider load() throws Exception {
        Properties properties = new Properties();
        try (InputStream in = source.openInputStream()) {
            // try-with-resources closes the stream even when parsing fails, and the exception
            // still propagates from load.
            properties.load(in);
        }
        // A missing provider key leaves null, which SslContextProvider takes to mean the installed
        // providers.
        return new SslContextProvider(properties.getProperty("provider"),
                properties.getProperty("keyManagerAlgorithm", KeyManagerFactory.getDefaultAlgorithm()),
                properties.getProperty("trustManagerAlgorithm", TrustManagerFactory.getDefaultAlgorithm()));
    }
}
