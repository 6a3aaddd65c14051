/*
 * Sends generated data from a SegmentSender to a DataReceiver over two DatagramTransport sockets
 * on free loopback ports, checking the bytes, the rate limit, recovery from loss, an empty stream,
 * an abort and timeouts. transfer() runs the sender on its own thread and the receiver on the test
 * thread, then joins and rethrows any sender failure, so an error on either side fails the test.
 * startLossyRelay can sit between the two sides, and close() releases both sockets and interrupts
 * the relay after each test.
 */
package com.elrorio.inet.a.a.c.a;

import com.elrorio.util.TimeInterval;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.jupiter.api.Assertions.*;

/**
 * A file crosses the UDP data channel on 127.0.0.1, from {@link SegmentSender} into {@link DataReceiver}.
 */
@Timeout(30)
class DataChannelTest {

    /**
     * Port 0 lets the system pick a free port for each socket.
     */
    private static final InetSocketAddress LOOPBACK = new InetSocketAddress("127.0.0.1", 0);
    /**
     * Five seconds for both sides, well under the class limit of 30, so a stalled peer fails with
     * the transfer's own exception first.
     */
    private static final TimeInterval TIMEOUT = TimeInterval.of(5000);

    private final DatagramTransport senderSide;
    private final DatagramTransport receiverSide;
    private Thread proxy;

    /**
     * JUnit makes a new instance for each test method, so every test gets freshly bound sockets.
     */
    DataChannelTest() throws IOException {
        senderSide = DatagramTransport.bind(LOOPBACK);
        receiverSide = DatagramTransport.bind(LOOPBACK);
    }

    @AfterEach
    void close() {
        senderSide.close();
        receiverSide.close();
        if (proxy != null) {
            proxy.interrupt();
        }
    }

    /**
     * Seeding Random with the size makes the bytes repeatable for each size and different between
     * tests.
     */
    private static byte[] file(int size) {
        byte[] data = new byte[size];
        new Random(size).nextBytes(data);
        return data;
    }

    /** runs the sender in a thread and the receiver here; returns what the receiver wrote */
    private byte[] transfer(SegmentSender sender, DataReceiver receiver, ByteArrayOutputStream out) throws Exception {
        AtomicReference<Exception> sendFailure = new AtomicReference<>();
        Thread thread = new Thread(() -> {
            try {
                // The sender's progress callback does nothing; only an exception is kept, in
                // sendFailure, for the test thread.
                sender.process((task, bytes) -> { });
            } catch (Exception e) {
                sendFailure.set(e);
            }
        });
        thread.start();
        // The receiver's callback checks that it is handed the receiver itself as the task.
        receiver.process((task, bytes) -> assertSame(receiver, task));
        // The join comes before sendFailure is read, so the sender's outcome is final when it is
        // checked.
        thread.join();
        if (sendFailure.get() != null) {
            throw sendFailure.get();
        }
        return out.toByteArray();
    }

    @Test
    void fileArrivesByteForByteAtTheBitRate() throws Exception {
        byte[] data = file(200_003);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // the receiver knocks; the sender learns its address from the knock
        DataReceiver receiver = new DataReceiver(7, out, senderSide.getLocalAddress(), receiverSide, 8, 4, TIMEOUT, true);
        // A null target leaves the sender to learn the receiver's address; the rate is 8 000 000
        // bits per second.
        SegmentSender sender = new SegmentSender(7, new ByteArrayInputStream(data), null, senderSide,
                8_000_000, false, TIMEOUT);
        long start = System.currentTimeMillis();
        assertArrayEquals(data, transfer(sender, receiver, out));
        // 200 KB at 8 Mbit/s take 200 ms
        assertTrue(System.currentTimeMillis() - start >= 150);
        assertEquals(data.length, receiver.getBytesReceived());
    }

    @Test
    void fileArrivesThroughALossyPath() throws Exception {
        // Both sides address the relay rather than each other; the relay remembers the sender from
        // its packets and forwards the receiver's replies there.
        InetSocketAddress relay = startLossyRelay(receiverSide.getLocalAddress());
        byte[] data = file(300_001);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataReceiver receiver = new DataReceiver(9, out, relay, receiverSide, 8, 4, TIMEOUT, false);
        SegmentSender sender = new SegmentSender(9, new ByteArrayInputStream(data), relay, senderSide,
                50_000_000, true, TIMEOUT);
        assertArrayEquals(data, transfer(sender, receiver, out));
    }

    @Test
    void emptyFileEndsWithTheHandshake() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataReceiver receiver = new DataReceiver(3, out, senderSide.getLocalAddress(), receiverSide, 8, 4, TIMEOUT, false);
        // With no data to send, the rate of 0 never paces anything; the receiver must still finish
        // through the closing exchange and write nothing.
        SegmentSender sender = new SegmentSender(3, new ByteArrayInputStream(new byte[0]),
                receiverSide.getLocalAddress(), senderSide, 0, false, TIMEOUT);
        assertEquals(0, transfer(sender, receiver, out).length);
    }

    @Test
    void senderAbortStopsTheReceiver() throws Exception {
        // An endless stream of ones, so the transfer stops only because finish() is called.
        InputStream endless = new InputStream() {
            public int read() {
                return 1;
            }
        };
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataReceiver receiver = new DataReceiver(4, out, senderSide.getLocalAddress(), receiverSide, 8, 4, TIMEOUT, false);
        SegmentSender sender = new SegmentSender(4, endless, receiverSide.getLocalAddress(), senderSide,
                4_000_000, false, TIMEOUT);
        // After 300 ms another thread calls finish on the sender while it is still sending.
        new Thread(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }
            sender.finish();
        }).start();
        // The result must be an IOException and not an InterruptedIOException.
        IOException e = assertThrows(IOException.class, () -> transfer(sender, receiver, out));
        // the receiver heard the abort; it did not wait for its timeout
        assertFalse(e instanceof InterruptedIOException);
    }

    @Test
    void silentPeerTimesOut() {
        // The 300 ms timeout and a peer that never sends make the receiver fail with
        // InterruptedIOException.
        DataReceiver receiver = new DataReceiver(5, new ByteArrayOutputStream(), senderSide.getLocalAddress(),
                receiverSide, 8, 4, TimeInterval.of(300), false);
        assertThrows(InterruptedIOException.class, () -> receiver.process((task, bytes) -> { }));
        // With id 6 and a null target, no receiver ever contacts this sender, so it times out the
        // same way.
        SegmentSender sender = new SegmentSender(6, new ByteArrayInputStream(file(10)), null, senderSide, 0, false,
                TimeInterval.of(300));
        assertThrows(InterruptedIOException.class, () -> sender.process((task, bytes) -> { }));
    }

    /**
     * A relay that drops every 5th datagram on the way to the receiver and every 4th on the way back, except
     * the receiver's last word ({@code ReceiverDoneMessage}, type 9), which nothing could recover.
     */
    private InetSocketAddress startLossyRelay(InetSocketAddress receiver) throws IOException {
        // The relay thread owns this socket and closes it when its loop ends.
        DatagramSocket socket = new DatagramSocket(LOOPBACK);
        proxy = new Thread(() -> {
            byte[] buffer = new byte[65536];
            SocketAddress sender = null;
            int forward = 0;
            int back = 0;
            try (DatagramSocket s = socket) {
                // The 100 ms receive timeout lets the loop check for interruption regularly, so
                // close() stops the relay soon after the test.
                s.setSoTimeout(100);
                while (!Thread.currentThread().isInterrupted()) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        s.receive(packet);
                    } catch (java.net.SocketTimeoutException e) {
                        continue;
                    }
                    // Direction comes from the source address: packets from the receiver go back
                    // to the last known sender, and all others go to the receiver.
                    boolean fromReceiver = packet.getSocketAddress().equals(receiver);
                    // Each direction has its own counter: every 4th reply is dropped unless its
                    // first byte is 9, and every 5th forwarded packet is dropped; a dropped packet
                    // from the sender does not update the sender address.
                    if (fromReceiver ? ++back % 4 == 0 && buffer[0] != 9 : ++forward % 5 == 0) {
                        continue;
                    }
                    if (!fromReceiver) {
                        sender = packet.getSocketAddress();
                    }
                    SocketAddress to = fromReceiver ? sender : receiver;
                    // A reply that arrives before any packet from the sender has nowhere to go and
                    // is not sent.
                    if (to != null) {
                        s.send(new DatagramPacket(buffer, packet.getLength(), to));
                    }
                }
            } catch (IOException ignored) {
            }
        });
        proxy.start();
        return (InetSocketAddress) socket.getLocalSocketAddress();
    }
}
