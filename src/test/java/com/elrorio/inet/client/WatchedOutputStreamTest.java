/*
 * Checks the Watched streams against real UDP transfers on loopback, and a TransferClient
 * disconnect from a server that drops the connection. In the upload test, bytes written to
 * WatchedOutputStream go into a PipeBuffer, the sending TransferTask reads them from the pipe's
 * input side and sends them to a receiving task on a second socket, and that task writes into a
 * slow output. The failure test shows a transfer error surfacing through the stream calls. The
 * last test uses a plain TCP server that accepts a connection and closes its side at once.
 */
package com.elrorio.inet.client;

import com.elrorio.filetransfer.AftpFileTransfer;
import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.inet.a.a.c.a.DatagramTransport;
import com.elrorio.inet.a.a.c.a.TransferTask;
import com.elrorio.inet.client.protocol.data.Transport;
import com.elrorio.inet.client.protocol.data.transfer.TransferOptions;
import com.elrorio.util.Quantity;
import com.elrorio.util.Timeout;
import com.elrorio.util.resource.PipeBuffer;
import com.elrorio.util.resource.PipeInputStream;
import com.elrorio.util.resource.PipeOutputStream;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Uploads and downloads through a stream, wired as {@code TransferClient.openUpload} and {@code openDownload}
 * wire them: pipe, transfer, {@link WatchedOutputStream} or {@link WatchedInputStream}; the other end is the data
 * channel on 127.0.0.1. Last, the end of a {@code TransferClient} session whose server went away.
 */
@org.junit.jupiter.api.Timeout(30)
class WatchedOutputStreamTest {

	/**
	 * Restores the interrupt status so the calling thread can still notice the interrupt.
	 */
	private static void pause() {
		try {
			Thread.sleep(500L);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Test
	void closingTheStreamSendsAllThatWasWritten() throws Exception {
		byte[] data = new byte[1_000_000];
		new Random(3).nextBytes(data);
		InetSocketAddress loopback = new InetSocketAddress("127.0.0.1", 0);
		DatagramTransport clientSide = DatagramTransport.bind(loopback);
		DatagramTransport serverSide = DatagramTransport.bind(loopback);
		try {
			// the receiving end is slow to start writing: the data is still on its way when the stream is closed
			ByteArrayOutputStream received = new ByteArrayOutputStream() {
				private boolean started;

				// Only the first write pauses, for 500 ms.
				public synchronized void write(byte[] b, int off, int len) {
					if (!started) {
						started = true;
						pause();
					}
					super.write(b, off, len);
				}
			};
			TransferTask receiver = new Transport(serverSide, Timeout.seconds(10L)).openTransfer(1, received, clientSide.getLocalAddress());
			Thread receiving = new Thread(() -> {
				try {
					receiver.process((task, bytes) -> { });
				} catch (Exception e) {
					// what arrived is compared below
				}
			});
			receiving.start();

			PipeBuffer buffer = new PipeBuffer();
			TransferTask sender = new Transport(clientSide, Timeout.seconds(10L)).openTransfer(1, new PipeInputStream(buffer),
				serverSide.getLocalAddress(), new TransferOptions(Quantity.ofKilobitsPerSecond(45000L), false));
			WatchedOutputStream upload = new WatchedOutputStream(new PipeOutputStream(buffer), sender);
			upload.write(data);
			// close() must not return before everything written has been sent; the comparison
			// after the join checks that all 1 000 000 bytes arrived.
			upload.close();
			// The receiver thread is joined so that received is complete before the comparison.
			receiving.join();

			assertArrayEquals(data, received.toByteArray());
		} finally {
			clientSide.close();
			serverSide.close();
		}
	}

	/** The peer's data endpoint is open but never answers: the transfer ends on its data timeout. */
	@Test
	void failedTransfersFailTheStreams() throws Exception {
		InetSocketAddress loopback = new InetSocketAddress("127.0.0.1", 0);
		DatagramTransport clientSide = DatagramTransport.bind(loopback);
		DatagramTransport silent = DatagramTransport.bind(loopback);
		try {
			// The data timeout of one second keeps both failing transfers short.
			Transport transport = new Transport(clientSide, Timeout.seconds(1L));
			PipeBuffer downloaded = new PipeBuffer();
			WatchedInputStream download = new WatchedInputStream(new PipeInputStream(downloaded),
				transport.openTransfer(1, new PipeOutputStream(downloaded), silent.getLocalAddress()));
			// No data ever arrives, so read fails with IOException once the transfer times out.
			assertThrows(IOException.class, download::read);

			PipeBuffer uploaded = new PipeBuffer();
			WatchedOutputStream upload = new WatchedOutputStream(new PipeOutputStream(uploaded),
				transport.openTransfer(2, new PipeInputStream(uploaded), silent.getLocalAddress(),
					new TransferOptions(Quantity.ofKilobitsPerSecond(45000L), false)));
			// The write goes into the pipe; the transfer failure shows up when the stream is
			// closed.
			upload.write(new byte[100]);
			assertThrows(IOException.class, upload::close);
		} finally {
			clientSide.close();
			silent.close();
		}
	}

	/**
	 * The server closes its side at once (the login stops anyway, on its blank charset), so the noop probe of
	 * disconnect fails: the client must still close its socket.
	 */
	@Test
	void disconnectFromADroppedServerClosesTheSession() throws Exception {
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			CompletableFuture<Integer> readUntilClosed = CompletableFuture.supplyAsync(() -> {
				try (Socket socket = server.accept()) {
					// Output is shut down at once so the client sees the end of the stream, while
					// input stays open to count what the client sends.
					socket.shutdownOutput();
					// The five-second read timeout makes the future fail if the client never
					// closes its socket.
					socket.setSoTimeout(5000);
					InputStream in = socket.getInputStream();
					int count = 0;
					while (in.read() >= 0)
						count++;
					return count;
				} catch (IOException e) {
					throw new RuntimeException(e);
				}
			});
			AftpFileTransfer transfer = new AftpFileTransfer("127.0.0.1", server.getLocalPort(), "alice", "secret");
			// connect fails because the server has already closed its side.
			assertThrows(FileTransferException.class, transfer::connect);
			// the server reads what the client sent (the noop probe of disconnect) and then the end of the stream
			assertTrue(readUntilClosed.get(10, TimeUnit.SECONDS) > 0);
			// After the failed connect, the transfer reports that it is not connected.
			assertFalse(transfer.isConnected());
		}
	}
}
