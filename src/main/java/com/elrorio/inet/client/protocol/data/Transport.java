/*
 * Holds one datagram endpoint for a session and opens receive or send tasks on it, each identified
 * by a transfer id. The data port comes from setAddress, set after login, while the host comes
 * from each call; until setAddress runs, the remote address is used as given. Closing the
 * transport closes the endpoint that every task shares.
 */
package com.elrorio.inet.client.protocol.data;

import com.elrorio.inet.a.a.c.a.DataReceiver;
import com.elrorio.inet.a.a.c.a.DatagramTransport;
import com.elrorio.inet.a.a.c.a.SegmentSender;
import com.elrorio.inet.a.a.c.a.TransferTask;
import com.elrorio.inet.client.protocol.data.transfer.TransferOptions;
import com.elrorio.util.TimeInterval;
import com.elrorio.util.Timeout;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * The data channel of a session: opens the transfers that the control channel announced, on one UDP endpoint.
 * A transfer goes to the host it is given, on the data port set with {@link #setAddress}.
 */
public class Transport {

	/**
	 * These fixed window and queue sizes are passed unchanged to every DataReceiver.
	 */
	private static final int WINDOW_SIZE = 32;
	private static final int QUEUE_SIZE = 64;

	private final DatagramTransport endpoint;
	private final TimeInterval timeout;
	private InetSocketAddress dataAddress;

	public Transport(DatagramTransport endpoint, Timeout timeout) {
		this.endpoint = endpoint;
		this.timeout = timeout;
	}

	public void setAddress(InetSocketAddress dataAddress) {
		this.dataAddress = dataAddress;
	}

	/** Receives transfer {@code id} into {@code sink}, knocking at the sender until it answers. */
	public TransferTask openTransfer(int id, OutputStream sink, InetSocketAddress remote) {
		return new DataReceiver(id, sink, target(remote), endpoint, WINDOW_SIZE, QUEUE_SIZE, timeout, true);
	}

	/** Sends {@code source} as transfer {@code id}; a null {@code remote} waits until the receiver knocks. */
	public TransferTask openTransfer(int id, InputStream source, InetSocketAddress remote, TransferOptions options) {
		// The rate is converted to bits per second before the sender receives it.
		return new SegmentSender(id, source, target(remote), endpoint, options.rate.toBitsPerSecond(),
			options.congestionControl, timeout);
	}

	public void close() {
		endpoint.close();
	}

	private InetSocketAddress target(InetSocketAddress remote) {
		// A null remote stays null so that the sender waits for the peer; without a data address,
		// the remote is used unchanged.
		if (remote == null || dataAddress == null)
			return remote;
		// Only the host is taken from remote: remote H:2100 with data port 4000 gives H:4000.
		return new InetSocketAddress(remote.getAddress(), dataAddress.getPort());
	}
}
