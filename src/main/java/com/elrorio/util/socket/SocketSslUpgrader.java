/*
 * Upgrades a socket-backed connection to TLS in place. An SSLSocket is layered over the existing
 * socket, cipher suites, protocols, client auth and mode are applied, and the result is installed
 * through setSocket. The same connection object is then returned. Any failure is wrapped in
 * SslException. upgradeDefault is not supported.
 */
package com.elrorio.util.socket;

import com.elrorio.util.net.SslException;
import com.elrorio.util.net.SslUpgrader;
import com.elrorio.util.net.NetAddress;

import java.io.IOException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class SocketSslUpgrader<C extends SocketBacked> implements SslUpgrader<C> {

	public C upgradeToSsl(C connection, SSLContext sslContext, String[] cipherSuites, String[] protocols,
		boolean needClientAuth, boolean clientMode) throws SslException {
		try {
			SSLSocket sslSocket = createSslSocket(connection, sslContext);
			configureSocket(sslSocket, cipherSuites, protocols, needClientAuth, clientMode);
			connection.setSocket(sslSocket);
			return connection;
		} catch (Exception e) {
			throw new SslException(e);
		}
	}

	private SSLSocket createSslSocket(C connection, SSLContext sslContext) throws IOException {
		SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
		NetAddress remoteAddress = connection.getRemoteAddress();
		// The host and port come from the recorded remote address. Passing true makes closing the
		// SSL socket close the plain socket under it as well.
		return (SSLSocket) sslSocketFactory.createSocket(connection.getSocket(), remoteAddress.getHost(),
			remoteAddress.getPort(), true);
	}

	private void configureSocket(SSLSocket sslSocket, String[] cipherSuites, String[] protocols, boolean needClientAuth,
		boolean clientMode) {
		// A null or empty array leaves the context's default suites or protocols enabled.
		if (cipherSuites != null && cipherSuites.length > 0) {
			sslSocket.setEnabledCipherSuites(cipherSuites);
		}
		if (protocols != null && protocols.length > 0) {
			sslSocket.setEnabledProtocols(protocols);
		}
		// Client auth only takes effect when the socket acts as the server. No handshake is
		// started here, so JSSE runs it on the first I/O through the new streams.
		sslSocket.setNeedClientAuth(needClientAuth);
		sslSocket.setUseClientMode(clientMode);
	}

	public C upgradeDefault(C connection) throws SslException {
		throw new UnsupportedOperationException();
	}

}
