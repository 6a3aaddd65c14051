package com.elrorio.util.net;

import javax.net.ssl.SSLContext;

/**
 * Defines the ability to convert a connection to its SSL variant.
 */
public interface SslUpgrader<C extends Connection>
{

    /**
     * Upgrades to SSL using a specific SSL context, cipher suite and protocol lists.
     *
     * @param connection   the connection to upgrade
     * @param context      the SSL context
     * @param cipherSuites the cipher suite list to enable
     * @param protocols    the protocol list to enable on the underlying connection
     * @param needClientAuth whether the peer must authenticate with a certificate
     * @param clientMode   whether this side acts as the TLS client
     */
    C upgradeToSsl(C connection, SSLContext context, String cipherSuites[], String protocols[], boolean needClientAuth, boolean clientMode)
        throws SslException;

    /**
     * Upgrades to SSL with default settings.
     */
    C upgradeDefault(C connection) throws SslException;
}
