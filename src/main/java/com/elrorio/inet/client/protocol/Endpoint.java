/*
 * Immutable wrapper around one socket address; login builds the data endpoint from the control
 * host and the port in the server's reply.
 */
package com.elrorio.inet.client.protocol;

import java.net.InetSocketAddress;

/**
 * One end of a session: the server's control address, or the data address it announced at login.
 */
public class Endpoint {

	private final InetSocketAddress address;

	public Endpoint(InetSocketAddress address) {
		this.address = address;
	}

	public InetSocketAddress getAddress() {
		return address;
	}
}
