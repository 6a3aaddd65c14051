/*
 * Presents the reading end of a pipe as a download stream while a daemon thread, started by the
 * constructor, runs the transfer task that fills the pipe. Reads go straight to the pipe; when one
 * reports end of data, the reader waits for the pump thread to finish and rethrows any error it
 * caught, so a failed transfer is not mistaken for a complete file. Closing closes the pipe and
 * then finishes the task.
 */
package com.elrorio.inet.client;

import com.elrorio.inet.a.a.c.a.TaskProgressListener;
import com.elrorio.inet.a.a.c.a.TransferTask;
import com.elrorio.util.SocketUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

class WatchedInputStream extends InputStream implements Runnable, TaskProgressListener {

	private final InputStream source;
	private final TransferTask handle;
	private final Thread pump;
	private volatile Throwable failure;

	WatchedInputStream(InputStream source, TransferTask handle) {
		this.source = source;
		this.handle = handle;
		// Drives the transfer in the background while the caller reads from the pipe
		Thread thread = new Thread(this, String.format(threadNameFormat, this.handle.getId()));
		thread.setDaemon(true);
		thread.start();
		this.pump = thread;
	}

	/**
	 * Catches every throwable so the reader sees it at end of data instead of the thread ending
	 * silently.
	 */
	public void run() {
		try {
			this.handle.process(this);
		} catch (Throwable t) {
			this.failure = t;
		}
	}

	/**
	 * Progress is ignored; a caller of this stream sees progress only as the bytes it reads.
	 */
	public void onProgress(TransferTask handle, long bytesTransferred) {
	}

	public int read() throws IOException {
		return this.checkEnd(this.source.read());
	}

	public int read(byte[] b) throws IOException {
		return this.checkEnd(this.source.read(b));
	}

	public int read(byte[] b, int off, int len) throws IOException {
		return this.checkEnd(this.source.read(b, off, len));
	}

	public long skip(long n) throws IOException {
		return this.source.skip(n);
	}

	public int available() throws IOException {
		return this.source.available();
	}

	public void close() throws IOException {
		this.source.close();
		this.handle.finish();
	}

	public void mark(int readLimit) {
		this.source.mark(readLimit);
	}

	public void reset() throws IOException {
		this.source.reset();
	}

	public boolean markSupported() {
		return this.source.markSupported();
	}

	/** The pipe ends when the transfer ends: a transfer that failed fails the read instead of ending the stream. */
	private int checkEnd(int n) throws IOException {
		if (n < 0) {
			try {
				this.pump.join();
			} catch (InterruptedException e) {
				// Keeps the interrupt flag set for the caller and reports the interruption as an
				// InterruptedIOException.
				Thread.currentThread().interrupt();
				throw new InterruptedIOException();
			}
			if (this.failure != null)
				throw SocketUtil.toIOException(this.failure);
		}
		return n;
	}

	private static final String threadNameFormat = "".intern();
}
