package com.elrorio.inet.a.a.c.a;

import com.elrorio.inet.transfer.core.channel.stream.message.AckMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.BytesMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.CountMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.FourIntMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.IndexMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.IntArrayMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.Message2;
import com.elrorio.inet.transfer.core.channel.stream.message.MessageHandler;
import com.elrorio.inet.transfer.core.channel.stream.message.NackMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.ThreeIntMessage;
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
 * The receiver's rules, message by message: what {@link DataSender} answers inside, behind and beyond its
 * window of segments; and how {@link TimeoutEstimator} tells delay spikes from normal round trips.
 */
@Timeout(10)
class ReceiverWindowTest {

    private static final InetSocketAddress PEER = new InetSocketAddress("127.0.0.1", 9);

    private final BlockingQueue<Message2> sent = new LinkedBlockingQueue<>();
    private MessageHandler registered;

    private final ConnectionRegistry registry = new ConnectionRegistry() {
        public void register(int id, MessageHandler handler) {
            registered = handler;
        }

        public void unregister(int id) {
            registered = null;
        }

        public void send(Message2 msg) {
            assertEquals(PEER, msg.target);
            sent.add(msg);
        }
    };

    private Message2 answer(Message2 msg) throws InterruptedException {
        msg.source = PEER;
        registered.handleAck(msg);
        return sent.poll(200, TimeUnit.MILLISECONDS);
    }

    @Test
    void answersFollowTheWindow() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataSender receiver = new DataSender(1, out, PEER, registry, 2, 1, TimeInterval.of(5000), false);
        Thread thread = new Thread(() -> {
            try {
                receiver.process((task, bytes) -> { });
            } catch (Exception ignored) {
            }
        });
        thread.start();
        while (registered == null) {
            Thread.sleep(1);
        }
        // beyond the window of 2 segments: no answer
        assertNull(answer(new FourIntMessage(1, 2, 2, 1)));
        IntArrayMessage missing = (IntArrayMessage) answer(new FourIntMessage(1, 0, 2, 5));
        assertEquals(5, missing.requestId);
        assertArrayEquals(new int[]{0, 1}, missing.values);
        assertNull(answer(new BytesMessage(1, 0, 2, 1, new byte[]{2})));
        assertArrayEquals(new int[]{0}, ((IntArrayMessage) answer(new FourIntMessage(1, 0, 2, 6))).values);
        assertNull(answer(new BytesMessage(1, 0, 2, 0, new byte[]{1})));
        // segment 0 is written: behind the window now, and segment 2 fits
        ThreeIntMessage done = (ThreeIntMessage) answer(new FourIntMessage(1, 0, 2, 7));
        assertEquals(0, done.segmentIndex);
        assertEquals(7, done.requestId);
        assertArrayEquals(new int[]{0}, ((IntArrayMessage) answer(new FourIntMessage(1, 2, 1, 8))).values);
        assertEquals(33L, ((NackMessage) answer(new AckMessage(1, 33L))).sequence);
        // not done while segment 2 is open
        assertNull(answer(new IndexMessage(1)));
        answer(new BytesMessage(1, 1, 1, 0, new byte[]{3}));
        answer(new BytesMessage(1, 2, 1, 0, new byte[]{4}));
        while (!(answer(new IndexMessage(1)) instanceof CountMessage)) {
            Thread.sleep(10);
        }
        thread.join();
        assertArrayEquals(new byte[]{1, 2, 3, 4}, out.toByteArray());
    }

    @Test
    void otherHostsAreIgnored() throws Exception {
        DataSender receiver = new DataSender(1, new ByteArrayOutputStream(), PEER, registry, 2, 1,
                TimeInterval.of(5000), false);
        registered = receiver;
        FourIntMessage poll = new FourIntMessage(1, 0, 1, 1);
        poll.source = new InetSocketAddress("127.0.0.2", 9);
        receiver.handleAck(poll);
        assertTrue(sent.isEmpty());
    }

    @Test
    void estimatorCountsSpikesAfterFiveSamples() {
        TimeoutEstimator estimator = new TimeoutEstimator(1_000_000, () -> System.currentTimeMillis());
        for (int i = 0; i < 5; i++) {
            estimator.record(1000);
        }
        assertEquals(0, estimator.getSpikeCount() + estimator.getNormalCount());
        // a spike is longer than the average plus the timeout (at least 10 000)
        estimator.record(12_000);
        estimator.record(12_000);
        assertEquals(2, estimator.getSpikeCount());
        estimator.record(1000);
        assertEquals(0, estimator.getSpikeCount());
        assertEquals(1, estimator.getNormalCount());
    }
}
