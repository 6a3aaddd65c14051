/*
 * Opens an outbound TCP connection on an executor thread and hands the outcome to the
 * ResultCallback held in the inherited value field. doStart submits the task to the executor. run
 * then connects with the configured timeout, applies socket options, and wraps the socket first in
 * a SocketConnection and then in a SocketMessageStream, which it passes to the callback. If any
 * step throws, the socket is closed and the callback gets a SessionException instead. doStop does
 * nothing.
 */
package com.elrorio.util.socket;

import com.elrorio.util.Preconditions;
import com.elrorio.util.SocketUtil;
import com.elrorio.util.lifecycle.AbstractLifecycle;
import com.elrorio.util.net.ConnectOptions;
import com.elrorio.util.net.ConnectionHandler;
import com.elrorio.util.net.Envelope;
import com.elrorio.util.net.NetAddress;
import com.elrorio.util.net.ResultCallback;
import com.elrorio.util.net.SessionException;
import com.elrorio.util.resource.StreamCodec;

import java.net.Socket;
import java.net.SocketException;
import java.util.concurrent.ExecutorService;

public class SocketConnectTask<M> extends AbstractLifecycle<ResultCallback<Envelope<M>>> implements
	ConnectionHandler<Envelope<M>>, Runnable {

	private final ConnectOptions options;
	private final StreamCodec<M> codec;
	private final Integer receiveBufferSize;
	private final Integer sendBufferSize;
	private final ExecutorService executor;

	public SocketConnectTask(ConnectOptions options, Integer receiveBufferSize, Integer sendBufferSize,
		StreamCodec<M> codec, ExecutorService executor) {
		Preconditions.check(options);
		this.options = options;
		this.receiveBufferSize = receiveBufferSize;
		this.sendBufferSize = sendBufferSize;
		Preconditions.check(codec);
		this.codec = codec;
		Preconditions.check(executor);
		this.executor = executor;
	}

	/**
	 * No local bind address is chosen, so connect lets the system pick the local endpoint.
	 */
	public NetAddress getBindAddress() {
		return null;
	}

	public void run() {
		Socket socket = null;
		try {
			socket = new Socket();
			// The long timeout is narrowed to int, and the same value later becomes the read
			// timeout in configureSocket.
			socket.connect(options.getTo().getSocketAddress(), (int) options.getTimeout());
			configureSocket(socket);
			SocketConnection connection = new SocketConnection(socket);
			SocketMessageStream messageStream = new SocketMessageStream<M>(connection, codec, executor);
			value.onResult(this, messageStream);
		} catch (Exception e) {
			// Closing here releases a socket that connected but failed during configuration or
			// wrapping, before the failure is reported.
			SocketUtil.closeSocket(socket);
			value.onResult(this, new SessionException(e));
		}
	}

	@Override
	protected void doStart() throws Exception {
		executor.submit(this);
	}

	@Override
	protected void doStop() {
		// empty
	}

	/**
	 * Runs after connect. A null buffer size leaves the platform default in place rather than
	 * setting zero.
	 */
	protected void configureSocket(Socket socket) throws SocketException {
		socket.setReuseAddress(true);
		socket.setSoTimeout((int) options.getTimeout());
		if (receiveBufferSize != null) {
			socket.setReceiveBufferSize(receiveBufferSize);
		}
		if (sendBufferSize != null) {
			socket.setSendBufferSize(sendBufferSize);
		}
	}

}
