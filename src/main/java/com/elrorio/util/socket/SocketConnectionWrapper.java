package com.elrorio.util.socket;

import com.elrorio.util.net.DefaultMessageStream;
import com.elrorio.util.resource.ProtocolFactory;

import java.io.IOException;
import java.net.Socket;

public class SocketConnectionWrapper<M> extends DefaultMessageStream<M> implements SocketBacked {

	public SocketConnectionWrapper(SocketConnection socketConnection, ProtocolFactory<M> protocolFactory) {
		super(socketConnection, protocolFactory);
	}

	public Socket getSocket() {
		return ((SocketBacked) transport).getSocket();
	}

	public void setSocket(Socket socket) throws IOException {
		((SocketBacked) transport).setSocket(socket);
	}

}
