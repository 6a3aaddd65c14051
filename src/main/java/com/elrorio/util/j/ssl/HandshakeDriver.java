/*
 * Drives an SSLEngine handshake to completion by polling its handshake status and, for each need,
 * running delegated tasks, writing wrap output through the outbound channel or reading through the
 * inbound channel. The scratch buffer exists only during a runHandshake or renegotiate call and is
 * nulled afterwards; both public methods are synchronized, so two callers never share it at once.
 */
package com.elrorio.util.j.ssl;

import java.io.IOException;
import java.nio.ByteBuffer;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.SSLEngineResult;

class HandshakeDriver {
	
	private final SSLEngine engine;
	private final InboundChannel inbound;
	private final OutboundChannel outbound;
	
	private ByteBuffer buffer;
	
	HandshakeDriver(SSLEngine engine, InboundChannel inbound, OutboundChannel outbound) {
		this.engine = engine;
		this.inbound = inbound;
		this.outbound = outbound;
	}
	
	/**
	 * Returns at once when the status is NOT_HANDSHAKING or FINISHED, so it can be called after
	 * every read or write.
	 */
	public synchronized void performHandshakeIfNeeded() throws IOException {
		if (isHandshaking()) {
			runHandshake();
		}
	}
	
	public synchronized void renegotiate() throws IOException {
		this.buffer = BufferAllocator.DEFAULT.allocate(this.engine);
		
		do {
			wrapAndSend();
		} while (!this.engine.isOutboundDone());
		
		this.buffer = null;
	}
	
	private boolean isHandshaking() {
		SSLEngineResult.HandshakeStatus status = this.engine.getHandshakeStatus();
		return status != SSLEngineResult.HandshakeStatus.NOT_HANDSHAKING && status != SSLEngineResult.HandshakeStatus.FINISHED;
	}	
	
	private void runHandshake() throws IOException {
		this.buffer = BufferAllocator.DEFAULT.allocate(this.engine);
		
		// Each pass rereads the status; after delegated tasks it writes straight away without
		// checking again.
		while (isHandshaking()) {
			if (needsTask()) {
				runDelegatedTasks();
				wrapAndSend();
			}
			else if (needsWrap()) {
				wrapAndSend();
			}
			else if (needsUnwrap()) {
				receiveAndUnwrap();
			}
		}
		
		this.buffer = null;
	}
	
	private boolean needsTask() {
		return this.engine.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NEED_TASK;
	}
	
	private void runDelegatedTasks() {
		Runnable task;
		while ((task = this.engine.getDelegatedTask()) != null) {
			task.run();
		}
	}
	
	private boolean needsWrap() {
		return this.engine.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NEED_WRAP;
	}
	
	private void wrapAndSend() throws IOException {
		this.buffer.clear();
		this.buffer.flip(); // empty source buffer, so only handshake data is produced
		this.outbound.write(this.buffer);
	}
	
	private boolean needsUnwrap() {
		return this.engine.getHandshakeStatus() == SSLEngineResult.HandshakeStatus.NEED_UNWRAP;
	}

	private void receiveAndUnwrap() throws IOException {
		this.buffer.clear();
		// The channel may hand back a different buffer, so the field takes the returned one.
		this.buffer = this.inbound.read(this.buffer);
	}

}
