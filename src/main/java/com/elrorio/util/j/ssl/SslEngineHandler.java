/*
 * Connects an SSLEngine to plain streams: SslOutputStream passes plaintext to wrapAndSend, which
 * writes through the outbound channel, and SslInputStream has unwrapInbound fill a buffer from the
 * inbound channel. After each channel operation the handler calls renegotiate on the
 * HandshakeDriver if that channel has closed, then lets the driver finish any pending handshake.
 * The stream classes reach these private steps only through the static accessors.
 */
package com.elrorio.util.j.ssl;

import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLException;

public class SslEngineHandler {

	private final SSLEngine engine;
	private final InboundChannel inbound;
	private final OutboundChannel outbound;
	private final HandshakeDriver handshaker;
	private final InputStream inputStream;
	private final OutputStream outputStream;
	
	public SslEngineHandler(SSLEngine engine, InputStream in, OutputStream out) {
		Preconditions.checkNotNull(engine);
		this.engine = engine;
		this.inbound = new InboundChannel(engine, in);
		this.outbound = new OutboundChannel(engine, out);
		this.handshaker = new HandshakeDriver(engine, inbound, outbound);
		this.inputStream = new SslInputStream(this);
		this.outputStream = new SslOutputStream(this);
	}
	
	public InputStream getInputStream() {
		return this.inputStream;
	}

	public OutputStream getOutputStream() {
		return this.outputStream;
	}

	private void wrapAndSend(ByteBuffer buffer) throws IOException {
		// Repeats until write has consumed the whole buffer or the outbound channel closes;
		// callers check the channel afterwards to notice unsent bytes.
		while (!this.outbound.isClosed() && buffer.hasRemaining()) {
			this.outbound.write(buffer);
			
			handleHandshakeNeed(this.outbound.isClosed());
			flushHandshake();
		}
	}
	
	/**
	 * Reads only while nothing has yet been placed in the buffer, so it returns after the first
	 * read that adds data or once the inbound channel closes; the flip turns the filled region
	 * into readable data.
	 */
	private ByteBuffer unwrapInbound(ByteBuffer buffer) throws IOException {
		while (!this.inbound.isClosed()) {			
			if (buffer.position() == 0) {
				buffer = this.inbound.read(buffer);
				
				handleHandshakeNeed(this.inbound.isClosed());
				flushHandshake();
			} else {
				break;
			}
		}		
		
		buffer.flip();
		return buffer;
	}
	
	private void handleHandshakeNeed(boolean needs) throws IOException {
		if (needs) this.handshaker.renegotiate();
	}
	
	private void flushHandshake() throws IOException {
		this.handshaker.performHandshakeIfNeeded();
	}
	
	private void closeInbound() throws SSLException {
		this.engine.closeInbound();
	}
	
	private void closeOutbound() {
		this.engine.closeOutbound();
	}
	
	// access for SslInputStream & SslOutputStream
	
	static SSLEngine getEngine(SslEngineHandler handler) {
		return handler.engine;
	}

	static void closeInboundOf(SslEngineHandler handler) throws SSLException {
		handler.closeInbound();
	}
	
	static void closeOutboundOf(SslEngineHandler handler) {
		handler.closeOutbound();
	}
	
	static ByteBuffer unwrapFor(SslEngineHandler handler, ByteBuffer buffer) throws IOException {
		return handler.unwrapInbound(buffer);
	}
	
	static void wrapFor(SslEngineHandler handler, ByteBuffer buffer) throws IOException {
		handler.wrapAndSend(buffer);
	}
	
	static OutboundChannel getOutbound(SslEngineHandler handler) {
		return handler.outbound;
	}
	
	static InboundChannel getInbound(SslEngineHandler handler) {
		return handler.inbound;
	}

}
