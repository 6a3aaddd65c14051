package com.elrorio.util.net;

import javax.net.ssl.SSLContext;

/**
 * Defines the ability to convert a connection to its SSL variant.
 */
public interface SslUpgrader<C extends Connection>
{

    /**
     * Upgrades to SSL using a specific SSL context, protocol and cipher suite lists.
     *
     * @param connection   the connection to upgrade
     * @param context      the SSL context
     * @param protocols    the protocol list to enable on the underlying connection
     * @param cipherSuites the cipher suite list to enable
     * @param mustValidate first option flag
     * @param requireAuth  second option flag
     */
    C upgradeToSsl(C connection, SSLContext context, String protocols[], String cipherSuites[], boolean mustValidate, boolean requireAuth)
        throws SslException;

    /**
     * Upgrades to SSL with default settings.
     */
    C upgradeDefault(C connection) throws SslException;
}
