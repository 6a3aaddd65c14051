/*
 * Drives the control channel one request and one reply at a time, and turns failure replies into
 * exceptions. A reply that opens a download or upload means the server will send one more reply
 * when the data transfer ends. awaitTransferEnd takes that reply explicitly; otherwise the next
 * request drains it first, so replies stay paired with requests. The session also holds the data
 * endpoint learned at login and can switch its stream to TLS through the protection service.
 */
package com.elrorio.inet.client.protocol;

import com.elrorio.inet.client.TransferException;
import com.elrorio.inet.transfer.session.message.FailureMessage;
import com.elrorio.inet.transfer.session.message.DownloadIdMessage;
import com.elrorio.inet.transfer.session.message.UploadIdMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.ProtectMessage;
import com.elrorio.util.net.ByteTransport;
import com.elrorio.util.net.DefaultMessageStream;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.socket.SocketConnection;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The control channel of one client: requests and their replies, one frame each. An error reply
 * ({@code FailureMessage}) becomes a {@link TransferException} with the state it names.
 */
public class Session {

	private final DefaultMessageStream<ControlMessage> stream;
	private final ConnectionProtectionService<DefaultMessageStream<ControlMessage>> protectionService;
	private final Logger logger;
	private Endpoint dataEndpoint;
	/**
	 * True while a transfer announced by the last reply still owes its end-of-transfer reply.
	 */
	private boolean transferOpen;

	public Session(ByteTransport transport, StreamCodec<ControlMessage> codec,
				   ConnectionProtectionService<DefaultMessageStream<ControlMessage>> protectionService, Logger logger) {
		this.stream = new DefaultMessageStream<>(transport, codec);
		this.protectionService = protectionService;
		this.logger = logger;
	}

	public synchronized ControlMessage request(ControlMessage message) throws IOException {
		// Draining first keeps the next receive from taking a leftover transfer-end reply as the
		// answer to this request.
		takeTransferEnd();
		logger.log(Level.FINE, "request {0}", message);
		stream.send(message);
		ControlMessage reply = check(stream.receive());
		// A download or upload id means a transfer-end reply will follow later; any other reply
		// clears the flag.
		transferOpen = reply instanceof DownloadIdMessage || reply instanceof UploadIdMessage;
		return reply;
	}

	/**
	 * No reply is read and a send error is only logged, so callers never see it.
	 */
	public synchronized void send(ControlMessage message) {
		try {
			stream.send(message);
		} catch (IOException e) {
			logger.log(Level.FINE, "send failed", e);
		}
	}

	/** Waits for the reply that the server sends when a data transfer has ended. */
	public ControlMessage awaitTransferEnd() throws IOException {
		// The flag is cleared before receiving, so a later request will not try to take this reply
		// a second time, even if this receive fails.
		transferOpen = false;
		return stream.receive();
	}

	/** Takes the end-of-transfer reply; an error reply is thrown. */
	public void checkReply(ControlMessage message) throws IOException {
		// awaitTransferEnd returns failure replies as they are; this method throws them as
		// TransferException.
		check(message);
	}

	/** Asks the server to protect the control channel, then switches to TLS. */
	public void protect() throws IOException {
		// The ProtectMessage must be acknowledged on the plain channel before the handshake
		// starts, so both sides switch at the same point in the stream.
		request(new ProtectMessage());
		protectionService.protect(stream);
	}

	public void close() {
		stream.close();
	}

	public Socket getSocket() {
		// Works only while the transport is a SocketConnection; any other transport fails this
		// cast.
		return ((SocketConnection) stream.getTransport()).getSocket();
	}

	public Endpoint getControlEndpoint() {
		// Built anew from the socket's remote address on every call.
		return new Endpoint((InetSocketAddress) getSocket().getRemoteSocketAddress());
	}

	public Endpoint getDataEndpoint() {
		return dataEndpoint;
	}

	public void setDataEndpoint(Endpoint dataEndpoint) {
		this.dataEndpoint = dataEndpoint;
	}

	/**
	 * A transfer read or written through a stream ends with a reply that nobody waits for: it is taken
	 * before the next request.
	 */
	private void takeTransferEnd() throws IOException {
		if (transferOpen) {
			transferOpen = false;
			logger.log(Level.FINE, "transfer ended {0}", stream.receive());
		}
	}

	private ControlMessage check(ControlMessage reply) throws TransferException {
		if (reply instanceof FailureMessage)
			throw new TransferException(((FailureMessage) reply).failure);
		return reply;
	}
}
