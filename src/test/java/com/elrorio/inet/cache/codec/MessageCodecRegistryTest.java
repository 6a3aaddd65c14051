/*
 * Round-trips each data message type through the default MessageCodecRegistry: write emits one
 * type byte followed by the message fields, and read chooses the codec from that byte. roundTrip
 * checks the type byte, that read consumes the whole datagram, and that the class and id match,
 * then returns the decoded copy so each test can check the fields. Unknown types and datagrams
 * that are too short are checked separately.
 */
package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.PingMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.ChunkMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.ReceiverDoneMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.MissingRequestMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.SenderDoneMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.MissingChunksMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.DataMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.EchoMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.HelloMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.ResetMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.SegmentCompleteMessage;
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

    private byte[] encode(DataMessage message) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        registry.write(message, out);
        return out.toByteArray();
    }

    /**
     * The unchecked cast holds because the test asserts just before that read has the same class
     * as message.
     */
    @SuppressWarnings("unchecked")
    private <T extends DataMessage> T roundTrip(T message, int type) throws IOException {
        byte[] datagram = encode(message);
        assertEquals(type, datagram[0]);
        ByteArrayInputStream in = new ByteArrayInputStream(datagram);
        DataMessage read = registry.read(in);
        // No bytes may be left over, so a codec that reads fewer bytes than were written fails
        // here.
        assertEquals(0, in.available());
        assertSame(message.getClass(), read.getClass());
        assertEquals(message.id, read.id);
        return (T) read;
    }

    @Test
    void everyTypeCrossesBothWays() throws IOException {
        // The type bytes run from 0 to 9 in the order of the calls below.
        ChunkMessage chunk = roundTrip(new ChunkMessage(1, 2, 3, 4, new byte[]{9, 8}), 0);
        assertEquals(2, chunk.segmentIndex);
        assertEquals(3, chunk.segmentSize);
        assertEquals(4, chunk.offset);
        assertArrayEquals(new byte[]{9, 8}, chunk.data);
        MissingRequestMessage poll = roundTrip(new MissingRequestMessage(1, 5, 6, 7), 1);
        assertEquals(5, poll.segmentIndex);
        assertEquals(6, poll.segmentSize);
        assertEquals(7, poll.requestId);
        SegmentCompleteMessage done = roundTrip(new SegmentCompleteMessage(1, 8, 9), 2);
        assertEquals(8, done.segmentIndex);
        assertEquals(9, done.requestId);
        // The chunk index 65535 checks that a large index survives encoding.
        MissingChunksMessage missing = roundTrip(new MissingChunksMessage(1, 2, 3, new int[]{0, 65535}), 3);
        assertEquals(2, missing.segmentIndex);
        assertEquals(3, missing.requestId);
        assertArrayEquals(new int[]{0, 65535}, missing.chunks);
        // Long.MAX_VALUE and a negative sequence check that the sign and all 64 bits are kept.
        assertEquals(Long.MAX_VALUE, roundTrip(new PingMessage(1, Long.MAX_VALUE), 4).sequence);
        assertEquals(-2L, roundTrip(new EchoMessage(1, -2L), 5).sequence);
        roundTrip(new HelloMessage(11), 6);
        roundTrip(new ResetMessage(12), 7);
        roundTrip(new SenderDoneMessage(13), 8);
        roundTrip(new ReceiverDoneMessage(14), 9);
    }

    @Test
    void unknownTypeReadsAsUnknownAndIsNotWritten() throws IOException {
        // Type byte 42 is read as UnknownMessage rather than failing, while writing an
        // UnknownMessage throws IOException.
        assertInstanceOf(UnknownMessage.class, registry.read(new ByteArrayInputStream(new byte[]{42, 0, 0, 0, 1})));
        assertThrows(IOException.class, () -> encode(new UnknownMessage()));
    }

    @Test
    void shortDatagramFails() throws IOException {
        byte[] datagram = encode(new ChunkMessage(1, 2, 3, 4, new byte[10]));
        // Cutting off the last byte of a chunk datagram makes read reach the end of input.
        ByteArrayInputStream truncated = new ByteArrayInputStream(datagram, 0, datagram.length - 1);
        assertThrows(EOFException.class, () -> registry.read(truncated));
        // Type 9 followed by a single byte is too short for that message's fields.
        assertThrows(EOFException.class, () -> registry.read(new ByteArrayInputStream(new byte[]{9, 0})));
    }
}
