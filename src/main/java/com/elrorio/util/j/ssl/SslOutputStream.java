/*
 * Encrypts written bytes by staging them in chunks no larger than the buffer capacity and handing
 * each chunk to the handler for wrapping. Writes fail with IOException when the outbound channel
 * is already closed before starting, or closes while bytes are still pending.
 */
package com.elrorio.util.j.ssl;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLEngine;

class SslOutputStream extends OutputStream {

	final SslEngineHandler handler;
	private final ByteBuffer buffer;
	private final byte[] singleByte;
	private static final String errorMessage = decode("");
	
	SslOutputStream(SslEngineHandler handler) {
		this.handler = handler;
		SSLEngine engine = SslEngineHandler.getEngine(this.handler);
		this.buffer = BufferAllocator.DEFAULT.allocate(engine);
		this.singleByte = new byte[1];
	}

	// strings are stored XOR-encoded
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 76;
					break;
				case 1:
					key = 104;
					break;
				case 2:
					key = 70;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 20;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public void write(int i) throws IOException {
		singleByte[0] = (byte) i;
		write(singleByte);
	}

	@Override
	public void write(byte[] bytes, int offset, int length) throws IOException {
		checkOpen();
		
		// With capacity 16 and length 40, chunks of 16, 16 and 8 are staged; remaining is read
		// right after staging, so length and offset advance by the chunk size before wrapFor
		// drains the buffer.
		while (length > 0) {
			stageChunk(bytes, offset, length);			
			length -= buffer.remaining();
			offset += buffer.remaining();
			flushToEngine();			
			verifyFlushed(length);
		}
	}
	
	private void flushToEngine() throws IOException {
		SslEngineHandler.wrapFor(handler, buffer);
	}

	@Override
	public void close() throws IOException {
		SslEngineHandler.closeOutboundOf(handler);
	}

	private void checkOpen() throws IOException {
		if (SslEngineHandler.getOutbound(handler).isClosed()) {
			throw new IOException(errorMessage);
		}
	}
	
	private void stageChunk(byte[] bytes, int offset, int length) {
		buffer.clear();
		int len = Math.min(length, buffer.capacity());
		buffer.put(bytes, offset, len);
		buffer.flip();
	}
	
	/**
	 * Throws only when bytes are still pending and the channel has closed, so a channel closing
	 * after the last chunk raises nothing.
	 */
	private void verifyFlushed(int remaining) throws IOException {
		boolean outboundClosed = SslEngineHandler.getOutbound(handler).isClosed();
		if (outboundClosed && remaining > 0) throw new IOException(errorMessage);
	}
	
}
