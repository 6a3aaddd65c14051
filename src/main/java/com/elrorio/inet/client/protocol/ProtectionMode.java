/*
 * Three security levels for a session, each fixing whether the control channel switches to TLS and
 * whether transfer data is encrypted. login must run first: it may switch the control channel,
 * then sends the credentials and records the data endpoint. createFilter then asks the already
 * protected channel for a data key when data protection is on. Both talk to the server only
 * through Session.request.
 */
package com.elrorio.inet.client.protocol;

import com.elrorio.inet.transfer.session.message.DataKeyRequestMessage;
import com.elrorio.inet.transfer.session.message.DataKeyMessage;
import com.elrorio.inet.transfer.session.message.DataPortMessage;
import com.elrorio.inet.transfer.session.message.LoginMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * How a session is set up for one security mode: whether the control channel is switched to TLS before
 * the login, and whether the data of each transfer is encrypted with a key the server hands out.
 */
public enum ProtectionMode {

	NO_PROTECTION(false, false),
	CONTROL_PROTECTION(true, false),
	FULL_PROTECTION(true, true);

	private final boolean protectControl;
	private final boolean protectData;

	ProtectionMode(boolean protectControl, boolean protectData) {
		this.protectControl = protectControl;
		this.protectData = protectData;
	}

	/**
	 * Logs in; the server answers with the port of its data channel.
	 */
	public void login(Session session, Credentials credentials) throws IOException {
		if (protectControl)
			session.protect();
		// The cast assumes a DataPortMessage; a failure reply has already been thrown as
		// TransferException by request.
		DataPortMessage reply = (DataPortMessage) session.request(new LoginMessage(credentials.user, credentials.password));
		InetSocketAddress control = session.getControlEndpoint().getAddress();
		// The data endpoint reuses the control connection's host with the announced port: a
		// control host H and a reply port of 4000 give H:4000.
		session.setDataEndpoint(new Endpoint(new InetSocketAddress(control.getAddress(), reply.port)));
	}

	/**
	 * The filter for the data of each transfer: pass-through, or a cipher with a key of {@code keyLength} bytes
	 * that the server sends over the protected control channel.
	 */
	public StreamFilter createFilter(Session session, CipherMode cipherMode, String algorithm, int keyLength) throws IOException {
		// No key request is sent without data protection, so NO_PROTECTION and CONTROL_PROTECTION
		// transfer plain bytes.
		if (!protectData)
			return new PlainFilter();
		// The request names the algorithm and the key length; the key bytes in the reply are used
		// as the cipher key.
		DataKeyMessage reply = (DataKeyMessage) session.request(new DataKeyRequestMessage(algorithm, keyLength, new byte[0]));
		return new CipherStreamFilter(cipherMode.transformation(algorithm), algorithm, reply.key);
	}

	/**
	 * Identity filter that returns the given streams unwrapped.
	 */
	private static class PlainFilter implements StreamFilter {

		public InputStream wrapInput(InputStream in) {
			return in;
		}

		public OutputStream wrapOutput(OutputStream out) {
			return out;
		}
	}
}
