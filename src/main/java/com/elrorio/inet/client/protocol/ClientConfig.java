/*
 * Connects the control socket with optional buffer sizes and a timeout from the connect options,
 * and returns it as a SocketConnection transport.
 */
package com.elrorio.inet.client.protocol;

import com.elrorio.util.SocketUtil;
import com.elrorio.util.net.ConnectOptions;
import com.elrorio.util.net.ByteTransport;
import com.elrorio.util.socket.SocketConnection;

import java.io.IOException;
import java.net.Socket;

/**
 * Opens the TCP control connection of a session.
 */
public class ClientConfig {

	private final Integer receiveBufferSize;
	private final Integer sendBufferSize;

	public ClientConfig(Integer receiveBufferSize, Integer sendBufferSize) {
		this.receiveBufferSize = receiveBufferSize;
		this.sendBufferSize = sendBufferSize;
	}

	public ByteTransport createTransport(ConnectOptions options) throws IOException {
		Socket socket = new Socket();
		try {
			// Buffer sizes are set before connect so they can take part in the TCP handshake's
			// window negotiation; null leaves the system default.
			if (receiveBufferSize != null)
				socket.setReceiveBufferSize(receiveBufferSize);
			if (sendBufferSize != null)
				socket.setSendBufferSize(sendBufferSize);
			// The same timeout, cast to int milliseconds, bounds both the connect and each later
			// blocking read.
			socket.connect(options.getTo().getSocketAddress(), (int) options.getTimeout());
			socket.setSoTimeout((int) options.getTimeout());
			return new SocketConnection(socket);
		} catch (IOException e) {
			// On any failure the socket is closed before the exception is rethrown, so a
			// half-configured socket is not left open.
			SocketUtil.closeSocket(socket);
			throw e;
		}
	}
}
