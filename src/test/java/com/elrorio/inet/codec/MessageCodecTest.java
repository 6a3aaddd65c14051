/*
 * Round-trips control frames through MessageCodec and checks how the reader handles frames that
 * are incomplete or shorter than usual. The frames helper writes each message with one codec into
 * a single buffer, and a separate codec reads them back in the same order. The remaining tests
 * build frames by hand to check the reader alone. As built here, a frame is a two-byte big-endian
 * length that counts the type byte, then the type byte, then the payload.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.DigestMessage;
import com.elrorio.inet.transfer.session.message.DataKeyMessage;
import com.elrorio.inet.transfer.session.message.NoopMessage;
import com.elrorio.inet.transfer.session.message.OkMessage;
import com.elrorio.inet.transfer.session.message.DataPortMessage;
import com.elrorio.inet.transfer.session.message.DownloadIdMessage;
import com.elrorio.inet.transfer.session.message.UploadIdMessage;
import com.elrorio.inet.transfer.session.message.IntPairMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.ListMessage;
import com.elrorio.inet.transfer.session.message.ProtectMessage;
import com.elrorio.inet.transfer.session.message.ProtectReplyMessage;
import com.elrorio.inet.transfer.session.message.LogoutMessage;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Control frames through {@link MessageCodec}. The message types with a string field (ids 3, 7 to 10, 12 to 20,
 * 22, 24) stop on their blank charset name and are not run here.
 */
class MessageCodecTest {

    private final MessageCodec codec = MessageCodec.create();

    /**
     * Writes the frames back to back into one buffer, as they would arrive on a connection, so a
     * reader must find each frame's end from its length alone.
     */
    private ByteArrayInputStream frames(ControlMessage... messages) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (ControlMessage message : messages) {
            codec.write(message, out);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Test
    void messagesCrossOneStreamInOrder() throws IOException {
        // The negative port and the 300-byte key check that signs and lengths beyond one byte
        // survive the round trip; the empty list covers a record count of zero.
        ByteArrayInputStream in = frames(new DataPortMessage(-5), new IntPairMessage(1, 2), new ProtectMessage(),
                new LogoutMessage(), new ProtectReplyMessage(), new OkMessage(), new DigestMessage(new byte[]{1, 2, 3}),
                new ListMessage(Collections.emptyList()), new DownloadIdMessage(21), new UploadIdMessage(23),
                new DataKeyMessage(new byte[300]), new NoopMessage());
        // A fresh codec does the reading, so the test shows that decoding depends only on the
        // bytes and not on state left by the writing codec.
        MessageCodec reader = MessageCodec.create();
        assertEquals(-5, ((DataPortMessage) reader.read(in)).port);
        IntPairMessage pair = (IntPairMessage) reader.read(in);
        assertEquals(1, pair.first);
        assertEquals(2, pair.second);
        assertInstanceOf(ProtectMessage.class, reader.read(in));
        assertInstanceOf(LogoutMessage.class, reader.read(in));
        assertInstanceOf(ProtectReplyMessage.class, reader.read(in));
        assertInstanceOf(OkMessage.class, reader.read(in));
        assertArrayEquals(new byte[]{1, 2, 3}, ((DigestMessage) reader.read(in)).digest);
        assertTrue(((ListMessage) reader.read(in)).records.isEmpty());
        assertEquals(21, ((DownloadIdMessage) reader.read(in)).id);
        assertEquals(23, ((UploadIdMessage) reader.read(in)).id);
        assertEquals(300, ((DataKeyMessage) reader.read(in)).key.length);
        assertInstanceOf(NoopMessage.class, reader.read(in));
        // Nothing left over means each read consumed exactly its own frame, with no bytes skipped
        // or borrowed from the next frame.
        assertEquals(0, in.available());
    }

    @Test
    void secondIntOfAPairIsOptional() throws IOException {
        // frame: length 5, type 1, one int
        byte[] frame = {0, 5, 1, 0, 0, 0, 7};
        // Length 5 leaves room for the type byte and a single int, so the payload ends after first
        // = 7.
        IntPairMessage pair = (IntPairMessage) codec.read(new ByteArrayInputStream(frame));
        assertEquals(7, pair.first);
        // With no bytes left in the payload, the second field takes the value 10 instead of
        // failing.
        assertEquals(10, pair.second);
    }

    @Test
    void shortFrameFails() {
        // The header announces 5 bytes but only 3 follow, so reading the frame body reaches end of
        // stream.
        byte[] frame = {0, 5, 0, 0, 0};
        assertThrows(EOFException.class, () -> codec.read(new ByteArrayInputStream(frame)));
        // Here the frame itself is whole (length 3: type 0 plus two bytes), but decoding that type
        // needs more than two payload bytes, and running short also surfaces as EOFException.
        byte[] payload = {0, 3, 0, 0, 0};
        assertThrows(EOFException.class, () -> codec.read(new ByteArrayInputStream(payload)));
    }
}
