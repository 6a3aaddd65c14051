package com.elrorio.inet.client.protocol;

import com.elrorio.util.SocketUtil;
import com.elrorio.util.net.AddressRange;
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

	public ByteTransport createTransport(AddressRange range) throws IOException {
		Socket socket = new Socket();
		try {
			if (receiveBufferSize != null)
				socket.setReceiveBufferSize(receiveBufferSize);
			if (sendBufferSize != null)
				socket.setSendBufferSize(sendBufferSize);
			socket.connect(range.getTo().getSocketAddress(), (int) range.getTimeout());
			socket.setSoTimeout((int) range.getTimeout());
			return new SocketConnection(socket);
		} catch (IOException e) {
			SocketUtil.closeSocket(socket);
			throw e;
		}
	}
}
