package com.elrorio.inet.client;

import com.elrorio.inet.a.a.c.a.DatagramTransport;
import com.elrorio.inet.a.a.c.a.TransferTask;
import com.elrorio.inet.client.protocol.data.Transport;
import com.elrorio.inet.client.protocol.data.transfer.TransferOptions;
import com.elrorio.util.Flag;
import com.elrorio.util.Timeout;
import com.elrorio.util.resource.PipeBuffer;
import com.elrorio.util.resource.PipeInputStream;
import com.elrorio.util.resource.PipeOutputStream;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Random;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Uploads and downloads through a stream, wired as {@code TransferClient.openUpload} and {@code openDownload}
 * wire them: pipe, transfer, {@link WatchedOutputStream} or {@link WatchedInputStream}; the other end is the data
 * channel on 127.0.0.1.
 */
@org.junit.jupiter.api.Timeout(30)
class WatchedOutputStreamTest {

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
				serverSide.getLocalAddress(), new TransferOptions(Flag.ofKilobitsPerSecond(45000L), false));
			WatchedOutputStream upload = new WatchedOutputStream(new PipeOutputStream(buffer), sender);
			upload.write(data);
			upload.close();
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
			Transport transport = new Transport(clientSide, Timeout.seconds(1L));
			PipeBuffer downloaded = new PipeBuffer();
			WatchedInputStream download = new WatchedInputStream(new PipeInputStream(downloaded),
				transport.openTransfer(1, new PipeOutputStream(downloaded), silent.getLocalAddress()));
			assertThrows(IOException.class, download::read);

			PipeBuffer uploaded = new PipeBuffer();
			WatchedOutputStream upload = new WatchedOutputStream(new PipeOutputStream(uploaded),
				transport.openTransfer(2, new PipeInputStream(uploaded), silent.getLocalAddress(),
					new TransferOptions(Flag.ofKilobitsPerSecond(45000L), false)));
			upload.write(new byte[100]);
			assertThrows(IOException.class, upload::close);
		} finally {
			clientSide.close();
			silent.close();
		}
	}
}
