/*
 * Presents a connected Socket as a byte transport and adds its endpoint addresses, creation time
 * and a map of per-connection attributes. The constructor goes through setSocket so the streams
 * are opened, and only then records the addresses from that socket. A later setSocket, as the SSL
 * upgrader does, swaps in a new socket and reopens the streams, while the recorded addresses and
 * time stay the same. Read failures are wrapped: interrupted I/O, which includes socket read
 * timeouts, becomes StreamException and anything else WrappedIOException. Write and flush failures
 * become NetworkException. The attribute map is a plain HashMap with no locking.
 */
package com.elrorio.util.socket;

import com.elrorio.util.Preconditions;
import com.elrorio.util.SocketUtil;
import com.elrorio.util.net.ByteTransport;
import com.elrorio.util.net.NetAddress;
import com.elrorio.util.net.NetworkException;
import com.elrorio.util.net.StreamException;
import com.elrorio.util.net.WrappedIOException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SocketConnection implements ByteTransport, SocketBacked {

	private Socket socket;
	private OutputStream output;
	private InputStream input;
	private final NetAddress localAddress;
	private final NetAddress remoteAddress;
	private final long creationTime;
	private final Map<Object, Object> attributes;

	/**
	 * Built once when the class loads. toString reads these entries out of array order, so the
	 * indices there must match the order of the labels.
	 */
	private static final String[] TO_STRING_PARTS = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	// Decodes the XOR-masked labels used by toString.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 111;
					break;
				case 1:
					key = 13;
					break;
				case 2:
					key = 74;
					break;
				case 3:
					key = 121;
					break;
				default:
					key = 87;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public SocketConnection(Socket socket) throws IOException {
		setSocket(socket);
		// Runs after setSocket, so a socket rejected by the precondition never reaches the address
		// lookups.
		localAddress = new NetAddress(socket.getLocalAddress(), socket.getLocalPort());
		remoteAddress = new NetAddress((InetSocketAddress) socket.getRemoteSocketAddress());
		creationTime = System.currentTimeMillis();
		attributes = new HashMap<Object, Object>();
	}

	public long getCreationTime() {
		return creationTime;
	}

	public NetAddress getLocalAddress() {
		return localAddress;
	}

	public NetAddress getRemoteAddress() {
		return remoteAddress;
	}

	/**
	 * The cast is unchecked, so asking for the wrong type fails with ClassCastException where the
	 * caller assigns the result.
	 */
	public <T> T getAttribute(Object key) {
		return (T) attributes.get(key);
	}

	public <T> void setAttribute(Object key, T value) {
		attributes.put(key, value);
	}

	public <T> T removeAttribute(Object key) {
		return (T) attributes.remove(key);
	}

	/**
	 * The iterator is over the live key set, so changing the map while iterating makes it fail
	 * fast with ConcurrentModificationException.
	 */
	public Iterator getAttributesIterator() {
		return attributes.keySet().iterator();
	}

	public boolean isClosed() {
		return socket.isClosed();
	}

	public void close() {
		SocketUtil.closeSocket(socket);
	}

	/**
	 * Returns -1 at end of stream, as InputStream does. A read timeout arrives as StreamException,
	 * not as -1.
	 */
	public int read() throws WrappedIOException {
		try {
			return input.read();
		} catch (InterruptedIOException e) {
			throw new StreamException(e);
		} catch (Exception e) {
			throw new WrappedIOException(e);
		}
	}

	public int read(byte[] bytes, int offset, int length) throws WrappedIOException {
		try {
			return input.read(bytes, offset, length);
		} catch (InterruptedIOException e) {
			throw new StreamException(e);
		} catch (Exception e) {
			throw new WrappedIOException(e);
		}
	}

	/**
	 * OutputStream.write(int) keeps only the low eight bits, so the byte goes out unchanged.
	 */
	public void write(byte b) throws WrappedIOException {
		try {
			output.write(b);
		} catch (Exception e) {
			throw new NetworkException(e);
		}
	}

	public void write(byte[] bytes, int offset, int length) throws WrappedIOException {
		try {
			output.write(bytes, offset, length);
		} catch (Exception e) {
			throw new NetworkException(e);
		}
	}

	public void flush() throws WrappedIOException {
		try {
			output.flush();
		} catch (Exception e) {
			throw new NetworkException(e);
		}
	}

	public Socket getSocket() {
		return socket;
	}

	/**
	 * Swapping the socket also reopens the streams, so later reads and writes go through the new
	 * socket.
	 */
	public void setSocket(Socket socket) throws IOException {
		Preconditions.check(socket);
		this.socket = socket;
		openStreams();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder(TO_STRING_PARTS[3]);
		sb.append(socket);
		sb.append(TO_STRING_PARTS[4]).append(output);
		sb.append(TO_STRING_PARTS[1]).append(input);
		sb.append(TO_STRING_PARTS[2]).append(localAddress);
		sb.append(TO_STRING_PARTS[0]).append(remoteAddress);
		sb.append(TO_STRING_PARTS[5]).append(creationTime);
		sb.append(TO_STRING_PARTS[6]).append(attributes);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * Both streams must be fetched again whenever the socket changes, or I/O would keep using the
	 * old socket.
	 */
	private void openStreams() throws IOException {
		output = socket.getOutputStream();
		input = socket.getInputStream();
	}

}
