/*
 * Binds the session's UDP endpoint to the control socket's local address with port 0, so the
 * system picks a free port and data uses the same local interface as control.
 */
package com.elrorio.inet.client.protocol.data;

import com.elrorio.inet.a.a.c.a.DatagramTransport;
import com.elrorio.util.Timeout;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Opens the data channel of a session: a UDP endpoint on the local address of the control connection.
 */
public class TransportFactory {

	public Transport create(Socket controlSocket, Timeout dataTimeout) throws IOException {
		return new Transport(DatagramTransport.bind(new InetSocketAddress(controlSocket.getLocalAddress(), 0)), dataTimeout);
	}
}
