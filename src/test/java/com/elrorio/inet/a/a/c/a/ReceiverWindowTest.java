/*
 * Exercises DataReceiver without a network: a ConnectionRegistry stub captures the handler that
 * the receiver registers and queues every message it sends. answer() injects a message as if it
 * came from PEER and waits up to 200 ms for one reply. The receiver runs process() on its own
 * thread while the test feeds it messages in a fixed order, so each expectation depends on the
 * state the previous messages left. The last test drives TimeoutEstimator with recorded delays.
 */
package com.elrorio.inet.a.a.c.a;

import com.elrorio.inet.transfer.core.channel.stream.message.PingMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.ChunkMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.ReceiverDoneMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.MissingRequestMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.SenderDoneMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.MissingChunksMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.DataMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.MessageHandler;
import com.elrorio.inet.transfer.core.channel.stream.message.EchoMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.SegmentCompleteMessage;
import com.elrorio.util.TimeInterval;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The receiver's rules, message by message: what {@link DataReceiver} answers inside, behind and beyond its
 * window of segments; and how {@link TimeoutEstimator} tells delay spikes from normal round trips.
 */
@Timeout(10)
class ReceiverWindowTest {

    /**
     * Port 9 is only an address to compare against; no socket is ever bound in this test.
     */
    private static final InetSocketAddress PEER = new InetSocketAddress("127.0.0.1", 9);

    private final BlockingQueue<DataMessage> sent = new LinkedBlockingQueue<>();
    /**
     * Written by the receiver thread when it registers, and polled by the test thread until it is
     * set.
     */
    private MessageHandler registered;

    private final ConnectionRegistry registry = new ConnectionRegistry() {
        public void register(int id, MessageHandler handler) {
            registered = handler;
        }

        public void unregister(int id) {
            registered = null;
        }

        // Every outgoing message must be addressed to PEER.
        public void send(DataMessage msg) {
            assertEquals(PEER, msg.target);
            sent.add(msg);
        }
    };

    private DataMessage answer(DataMessage msg) throws InterruptedException {
        msg.source = PEER;
        registered.handleMessage(msg);
        // Returns null when the receiver stays silent for 200 ms, which the assertNull checks rely
        // on.
        return sent.poll(200, TimeUnit.MILLISECONDS);
    }

    @Test
    void answersFollowTheWindow() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataReceiver receiver = new DataReceiver(1, out, PEER, registry, 2, 1, TimeInterval.of(5000), false);
        Thread thread = new Thread(() -> {
            try {
                receiver.process((task, bytes) -> { });
            } catch (Exception ignored) {
            }
        });
        thread.start();
        // Waits until process() has registered the receiver before injecting any message.
        while (registered == null) {
            Thread.sleep(1);
        }
        // beyond the window of 2 segments: no answer
        assertNull(answer(new MissingRequestMessage(1, 2, 2, 1)));
        // MissingRequestMessage takes the id, segment index, segment size and request id; for
        // segment 0 of 2 chunks with nothing received yet, both chunks are reported, with request
        // id 5 echoed back.
        MissingChunksMessage missing = (MissingChunksMessage) answer(new MissingRequestMessage(1, 0, 2, 5));
        assertEquals(5, missing.requestId);
        assertArrayEquals(new int[]{0, 1}, missing.chunks);
        // Chunks themselves get no reply; after chunk 1 has arrived, only chunk 0 is still
        // missing.
        assertNull(answer(new ChunkMessage(1, 0, 2, 1, new byte[]{2})));
        assertArrayEquals(new int[]{0}, ((MissingChunksMessage) answer(new MissingRequestMessage(1, 0, 2, 6))).chunks);
        assertNull(answer(new ChunkMessage(1, 0, 2, 0, new byte[]{1})));
        // segment 0 is written: behind the window now, and segment 2 fits
        SegmentCompleteMessage done = (SegmentCompleteMessage) answer(new MissingRequestMessage(1, 0, 2, 7));
        assertEquals(0, done.segmentIndex);
        assertEquals(7, done.requestId);
        // Segment 2, with one chunk, is now inside the window and reports chunk 0 as missing.
        assertArrayEquals(new int[]{0}, ((MissingChunksMessage) answer(new MissingRequestMessage(1, 2, 1, 8))).chunks);
        // A ping is answered with an echo that carries the same sequence, 33.
        assertEquals(33L, ((EchoMessage) answer(new PingMessage(1, 33L))).sequence);
        // not done while segment 2 is open
        assertNull(answer(new SenderDoneMessage(1)));
        // ChunkMessage takes the id, segment index, segment size, offset and data; these two fill
        // segments 1 and 2, so the output reads 1, 2, 3, 4.
        answer(new ChunkMessage(1, 1, 1, 0, new byte[]{3}));
        answer(new ChunkMessage(1, 2, 1, 0, new byte[]{4}));
        // Done messages are repeated until one is answered with ReceiverDoneMessage.
        while (!(answer(new SenderDoneMessage(1)) instanceof ReceiverDoneMessage)) {
            Thread.sleep(10);
        }
        thread.join();
        assertArrayEquals(new byte[]{1, 2, 3, 4}, out.toByteArray());
    }

    @Test
    void otherHostsAreIgnored() throws Exception {
        DataReceiver receiver = new DataReceiver(1, new ByteArrayOutputStream(), PEER, registry, 2, 1,
                TimeInterval.of(5000), false);
        // process() never runs in this test; the handler is called directly.
        registered = receiver;
        MissingRequestMessage poll = new MissingRequestMessage(1, 0, 1, 1);
        // Same port but a different host, so the message gets no reply.
        poll.source = new InetSocketAddress("127.0.0.2", 9);
        receiver.handleMessage(poll);
        assertTrue(sent.isEmpty());
    }

    @Test
    void estimatorCountsSpikesAfterFiveSamples() {
        // The second argument supplies the clock.
        TimeoutEstimator estimator = new TimeoutEstimator(1_000_000, () -> System.currentTimeMillis());
        for (int i = 0; i < 5; i++) {
            estimator.record(1000);
        }
        // The first five samples are counted neither as spikes nor as normal.
        assertEquals(0, estimator.getSpikeCount() + estimator.getNormalCount());
        // a spike is longer than the average plus the timeout (at least 10 000)
        estimator.record(12_000);
        estimator.record(12_000);
        assertEquals(2, estimator.getSpikeCount());
        estimator.record(1000);
        // One normal sample resets the spike count to zero and counts as normal.
        assertEquals(0, estimator.getSpikeCount());
        assertEquals(1, estimator.getNormalCount());
    }
}
