/*
 * Upgrades the socket under a control stream to a client-side TLS socket with the configured
 * protocols, cipher suites and handshake listener, and can later put the remembered plain socket
 * back. protect must run before unprotect, because unprotect restores the socket saved by the most
 * recent protect. One instance remembers one plain socket, so it serves one connection at a time.
 */
package com.elrorio.inet.client.protocol;

import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.util.net.DefaultMessageStream;
import com.elrorio.util.socket.SocketConnection;
import com.elrorio.util.socket.SocketSslUpgrader;

import java.io.IOException;
import java.net.Socket;

import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Switches the control connection to TLS (client side) and back to the plain socket beneath it.
 */
public class SslProtectionService implements ConnectionProtectionService<DefaultMessageStream<ControlMessage>> {

	private final SSLContext context;
	private final String[] protocols;
	private final String[] cipherSuites;
	private final HandshakeCompletedListener listener;
	private final SocketSslUpgrader<SocketConnection> upgrader = new SocketSslUpgrader<>();
	private Socket plainSocket;

	public SslProtectionService(SSLContext context, String[] protocols, String[] cipherSuites,
								HandshakeCompletedListener listener) {
		this.context = context;
		this.protocols = protocols;
		this.cipherSuites = cipherSuites;
		this.listener = listener;
	}

	public void protect(DefaultMessageStream<ControlMessage> stream) throws ProtectionException {
		try {
			SocketConnection connection = (SocketConnection) stream.getTransport();
			// The plain socket is kept so that unprotect can hand it back to the connection.
			plainSocket = connection.getSocket();
			upgrader.upgradeToSsl(connection, context, cipherSuites, protocols, false, true);
			SSLSocket socket = (SSLSocket) connection.getSocket();
			socket.addHandshakeCompletedListener(listener);
			// Starting the handshake here makes handshake failures surface inside protect as a
			// ProtectionException, instead of on the first message sent.
			socket.startHandshake();
			// The same connection, now over the TLS socket, is set on the stream again.
			stream.setTransport(connection);
		} catch (Exception e) {
			throw new ProtectionException(e);
		}
	}

	public void unprotect(DefaultMessageStream<ControlMessage> stream) throws ProtectionException {
		try {
			SocketConnection connection = (SocketConnection) stream.getTransport();
			connection.setSocket(plainSocket);
			stream.setTransport(connection);
		} catch (IOException e) {
			throw new ProtectionException(e);
		}
	}
}
