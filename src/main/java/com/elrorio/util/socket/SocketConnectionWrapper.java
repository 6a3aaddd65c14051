/*
 * Gives a DefaultMessageStream access to its underlying socket, so an SSL upgrader can replace
 * that socket beneath the stream. Both methods cast the inherited transport to SocketBacked, and
 * any other transport fails with ClassCastException.
 */
package com.elrorio.util.socket;

import com.elrorio.util.net.DefaultMessageStream;
import com.elrorio.util.resource.StreamCodec;

import java.io.IOException;
import java.net.Socket;

public class SocketConnectionWrapper<M> extends DefaultMessageStream<M> implements SocketBacked {

	public SocketConnectionWrapper(SocketConnection socketConnection, StreamCodec<M> codec) {
		super(socketConnection, codec);
	}

	public Socket getSocket() {
		return ((SocketBacked) transport).getSocket();
	}

	public void setSocket(Socket socket) throws IOException {
		((SocketBacked) transport).setSocket(socket);
	}

}
