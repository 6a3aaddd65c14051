/*
 * Presents the writing end of a pipe as an upload stream while a daemon thread, started by the
 * constructor, runs the transfer task that drains the pipe into the transport. Writes and flushes
 * go straight to the pipe. Closing ends the pipe, waits for the pump thread, finishes the task and
 * then rethrows any error the transfer raised.
 */
package com.elrorio.inet.client;

import com.elrorio.inet.a.a.c.a.TaskProgressListener;
import com.elrorio.inet.a.a.c.a.TransferTask;
import com.elrorio.util.SocketUtil;

import java.io.IOException;
import java.io.OutputStream;

class WatchedOutputStream extends OutputStream implements Runnable, TaskProgressListener {

	private final OutputStream sink;
	private final TransferTask handle;
	private final Thread pump;
	private volatile Throwable failure;

	WatchedOutputStream(OutputStream sink, TransferTask handle) {
		this.sink = sink;
		this.handle = handle;
		// Drives the transfer in the background while the caller writes into the pipe
		Thread thread = new Thread(this, String.format(threadNameFormat, this.handle.getId()));
		thread.setDaemon(true);
		thread.start();
		this.pump = thread;
	}

	/**
	 * Every throwable is kept so close can report it to the writer.
	 */
	public void run() {
		try {
			this.handle.process(this);
		} catch (Throwable t) {
			this.failure = t;
		}
	}

	public void onProgress(TransferTask handle, long bytesTransferred) {
	}

	public void write(int b) throws IOException {
		this.sink.write(b);
	}

	public void write(byte[] b) throws IOException {
		this.sink.write(b);
	}

	public void write(byte[] b, int off, int len) throws IOException {
		this.sink.write(b, off, len);
	}

	public void flush() throws IOException {
		this.sink.flush();
	}

	public void close() throws IOException {
		this.sink.close();
		try {
			// What was written may still wait in the pipe: the transfer sends it and then ends by itself
			this.pump.join();
		} catch (InterruptedException e) {
			// An interrupted wait keeps the interrupt flag; the task is still finished and any
			// failure already recorded is still thrown.
			Thread.currentThread().interrupt();
		}
		this.handle.finish();
		if (this.failure != null)
			throw SocketUtil.toIOException(this.failure);
	}

	private static final String threadNameFormat = "".intern();
}
