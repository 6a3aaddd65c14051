package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.AckMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.BytesMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.CountMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.FourIntMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.IndexMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.IntArrayMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.Message2;
import com.elrorio.inet.transfer.core.channel.stream.message.NackMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.ResultMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.StatusMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.ThreeIntMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.UnknownMessage;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Datagrams through {@link MessageCodecRegistry}: a type byte, then the message, no length.
 */
class MessageCodecRegistryTest {

    private final MessageCodecRegistry registry = MessageCodecRegistry.createDefault();

    private byte[] encode(Message2 message) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        registry.write(message, out);
        return out.toByteArray();
    }

    @SuppressWarnings("unchecked")
    private <T extends Message2> T roundTrip(T message, int type) throws IOException {
        byte[] datagram = encode(message);
        assertEquals(type, datagram[0]);
        ByteArrayInputStream in = new ByteArrayInputStream(datagram);
        Message2 read = registry.read(in);
        assertEquals(0, in.available());
        assertSame(message.getClass(), read.getClass());
        assertEquals(message.id, read.id);
        return (T) read;
    }

    @Test
    void everyTypeCrossesBothWays() throws IOException {
        BytesMessage chunk = roundTrip(new BytesMessage(1, 2, 3, 4, new byte[]{9, 8}), 0);
        assertEquals(2, chunk.segmentIndex);
        assertEquals(3, chunk.segmentSize);
        assertEquals(4, chunk.offset);
        assertArrayEquals(new byte[]{9, 8}, chunk.data);
        FourIntMessage poll = roundTrip(new FourIntMessage(1, 5, 6, 7), 1);
        assertEquals(5, poll.segmentIndex);
        assertEquals(6, poll.segmentSize);
        assertEquals(7, poll.requestId);
        ThreeIntMessage done = roundTrip(new ThreeIntMessage(1, 8, 9), 2);
        assertEquals(8, done.segmentIndex);
        assertEquals(9, done.requestId);
        IntArrayMessage missing = roundTrip(new IntArrayMessage(1, 2, 3, new int[]{0, 65535}), 3);
        assertEquals(2, missing.segmentIndex);
        assertEquals(3, missing.requestId);
        assertArrayEquals(new int[]{0, 65535}, missing.values);
        assertEquals(Long.MAX_VALUE, roundTrip(new AckMessage(1, Long.MAX_VALUE), 4).sequence);
        assertEquals(-2L, roundTrip(new NackMessage(1, -2L), 5).sequence);
        roundTrip(new ResultMessage(11), 6);
        roundTrip(new StatusMessage(12), 7);
        roundTrip(new IndexMessage(13), 8);
        roundTrip(new CountMessage(14), 9);
    }

    @Test
    void unknownTypeReadsAsUnknownAndIsNotWritten() throws IOException {
        assertInstanceOf(UnknownMessage.class, registry.read(new ByteArrayInputStream(new byte[]{42, 0, 0, 0, 1})));
        assertThrows(IOException.class, () -> encode(new UnknownMessage()));
    }

    @Test
    void shortDatagramFails() throws IOException {
        byte[] datagram = encode(new BytesMessage(1, 2, 3, 4, new byte[10]));
        ByteArrayInputStream truncated = new ByteArrayInputStream(datagram, 0, datagram.length - 1);
        assertThrows(EOFException.class, () -> registry.read(truncated));
        assertThrows(EOFException.class, () -> registry.read(new ByteArrayInputStream(new byte[]{9, 0})));
    }
}
