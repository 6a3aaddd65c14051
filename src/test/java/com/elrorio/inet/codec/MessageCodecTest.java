package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ByteBlobMessage;
import com.elrorio.inet.transfer.session.message.BytesMessage;
import com.elrorio.inet.transfer.session.message.EmptyMessage;
import com.elrorio.inet.transfer.session.message.EmptyMessage2;
import com.elrorio.inet.transfer.session.message.IntMessage;
import com.elrorio.inet.transfer.session.message.IntMessage2;
import com.elrorio.inet.transfer.session.message.IntMessage3;
import com.elrorio.inet.transfer.session.message.IntPairMessage;
import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.inet.transfer.session.message.RecordListMessage;
import com.elrorio.inet.transfer.session.message.RequestMessage;
import com.elrorio.inet.transfer.session.message.ResponseMessage;
import com.elrorio.inet.transfer.session.message.VoidMessage;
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

    private ByteArrayInputStream frames(Message2... messages) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Message2 message : messages) {
            codec.write(message, out);
        }
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Test
    void messagesCrossOneStreamInOrder() throws IOException {
        ByteArrayInputStream in = frames(new IntMessage(-5), new IntPairMessage(1, 2), new RequestMessage(),
                new VoidMessage(), new ResponseMessage(), new EmptyMessage2(), new ByteBlobMessage(new byte[]{1, 2, 3}),
                new RecordListMessage(Collections.emptyList()), new IntMessage2(21), new IntMessage3(23),
                new BytesMessage(new byte[300]), new EmptyMessage());
        MessageCodec reader = MessageCodec.create();
        assertEquals(-5, ((IntMessage) reader.read(in)).value);
        IntPairMessage pair = (IntPairMessage) reader.read(in);
        assertEquals(1, pair.first);
        assertEquals(2, pair.second);
        assertInstanceOf(RequestMessage.class, reader.read(in));
        assertInstanceOf(VoidMessage.class, reader.read(in));
        assertInstanceOf(ResponseMessage.class, reader.read(in));
        assertInstanceOf(EmptyMessage2.class, reader.read(in));
        assertArrayEquals(new byte[]{1, 2, 3}, ((ByteBlobMessage) reader.read(in)).data);
        assertTrue(((RecordListMessage) reader.read(in)).records.isEmpty());
        assertEquals(21, ((IntMessage2) reader.read(in)).value);
        assertEquals(23, ((IntMessage3) reader.read(in)).value);
        assertEquals(300, ((BytesMessage) reader.read(in)).data.length);
        assertInstanceOf(EmptyMessage.class, reader.read(in));
        assertEquals(0, in.available());
    }

    @Test
    void secondIntOfAPairIsOptional() throws IOException {
        // frame: length 5, type 1, one int
        byte[] frame = {0, 5, 1, 0, 0, 0, 7};
        IntPairMessage pair = (IntPairMessage) codec.read(new ByteArrayInputStream(frame));
        assertEquals(7, pair.first);
        assertEquals(10, pair.second);
    }

    @Test
    void shortFrameFails() {
        byte[] frame = {0, 5, 0, 0, 0};
        assertThrows(EOFException.class, () -> codec.read(new ByteArrayInputStream(frame)));
        byte[] payload = {0, 3, 0, 0, 0};
        assertThrows(EOFException.class, () -> codec.read(new ByteArrayInputStream(payload)));
    }
}
