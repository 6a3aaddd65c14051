/*
 * Encodes and decodes control messages as self-contained frames, using a type table that maps each
 * message class to a one-byte id and a per-type codec. Writing looks up the message's exact
 * runtime class, puts its id byte and then the codec's body into a reusable payload buffer, and
 * wraps that buffer as a frame via ByteArrayCodec. Reading pulls one whole frame into memory,
 * reads the id byte back as an unsigned value and hands the remaining bytes to the matching codec.
 * Sender and receiver must hold the same id table.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.DataKeyRequestMessage;
import com.elrorio.inet.transfer.session.message.DigestMessage;
import com.elrorio.inet.transfer.session.message.DataKeyMessage;
import com.elrorio.inet.transfer.session.message.DownloadMessage;
import com.elrorio.inet.transfer.session.message.FileInfoMessage;
import com.elrorio.inet.transfer.session.message.NoopMessage;
import com.elrorio.inet.transfer.session.message.OkMessage;
import com.elrorio.inet.transfer.session.message.FailureMessage;
import com.elrorio.inet.transfer.session.message.DataPortMessage;
import com.elrorio.inet.transfer.session.message.DownloadIdMessage;
import com.elrorio.inet.transfer.session.message.UploadIdMessage;
import com.elrorio.inet.transfer.session.message.IntPairMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.UniqueNameMessage;
import com.elrorio.inet.transfer.session.message.ListRequestMessage;
import com.elrorio.inet.transfer.session.message.MakeDirectoryMessage;
import com.elrorio.inet.transfer.session.message.ListMessage;
import com.elrorio.inet.transfer.session.message.ProtectMessage;
import com.elrorio.inet.transfer.session.message.ProtectReplyMessage;
import com.elrorio.inet.transfer.session.message.DeleteMessage;
import com.elrorio.inet.transfer.session.message.UploadMessage;
import com.elrorio.inet.transfer.session.message.SetLastModifiedMessage;
import com.elrorio.inet.transfer.session.message.FileInfoRequestMessage;
import com.elrorio.inet.transfer.session.message.LoginMessage;
import com.elrorio.inet.transfer.session.message.RenameMessage;
import com.elrorio.inet.transfer.session.message.DigestRequestMessage;
import com.elrorio.inet.transfer.session.message.UniqueNameRequestMessage;
import com.elrorio.inet.transfer.session.message.LogoutMessage;
import com.elrorio.util.CollectionUtils;
import com.elrorio.util.resource.StreamCodec;
import java.io.ByteArrayOutputStream;
import com.elrorio.util.resource.codec.ByteIo;
import com.elrorio.util.codec.ByteArrayCodec;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class MessageCodec implements StreamCodec<ControlMessage> {
    /**
     * Default table with ids 0 to 26, one per message class. The id travels as a single byte, so
     * ids must stay within 0 to 255 to decode to the same value. The codec instances here are
     * shared by every MessageCodec built through create.
     */
    private static final MessageType[] messageTypes = {
            MessageType.of(0, DataPortMessage.class, new DataPortMessageCodec()),
            MessageType.of(1, IntPairMessage.class, new IntPairMessageCodec()),
            MessageType.of(2, ProtectMessage.class, new ProtectMessageCodec()),
            MessageType.of(3, FailureMessage.class, new FailureMessageCodec()),
            MessageType.of(4, LogoutMessage.class, new LogoutMessageCodec()),
            MessageType.of(5, ProtectReplyMessage.class, new ProtectReplyMessageCodec()),
            MessageType.of(6, OkMessage.class, new OkMessageCodec()),
            MessageType.of(7, LoginMessage.class, new LoginMessageCodec()),
            MessageType.of(8, FileInfoRequestMessage.class, new FileInfoRequestMessageCodec()),
            MessageType.of(9, FileInfoMessage.class, new FileInfoMessageCodec()),
            MessageType.of(10, DigestRequestMessage.class, new DigestRequestMessageCodec()),
            MessageType.of(11, DigestMessage.class, new DigestMessageCodec()),
            MessageType.of(12, ListRequestMessage.class, new ListRequestMessageCodec()),
            MessageType.of(13, ListMessage.class, new ListMessageCodec()),
            MessageType.of(14, MakeDirectoryMessage.class, new MakeDirectoryMessageCodec()),
            MessageType.of(15, UniqueNameRequestMessage.class, new UniqueNameRequestMessageCodec()),
            MessageType.of(16, UniqueNameMessage.class, new UniqueNameMessageCodec()),
            MessageType.of(17, DeleteMessage.class, new DeleteMessageCodec()),
            MessageType.of(18, RenameMessage.class, new RenameMessageCodec()),
            MessageType.of(19, SetLastModifiedMessage.class, new SetLastModifiedMessageCodec()),
            MessageType.of(20, DownloadMessage.class, new DownloadMessageCodec()),
            MessageType.of(21, DownloadIdMessage.class, new DownloadIdMessageCodec()),
            MessageType.of(22, UploadMessage.class, new UploadMessageCodec()),
            MessageType.of(23, UploadIdMessage.class, new UploadIdMessageCodec()),
            MessageType.of(24, DataKeyRequestMessage.class, new DataKeyRequestMessageCodec()),
            MessageType.of(25, DataKeyMessage.class, new DataKeyMessageCodec()),
            MessageType.of(26, NoopMessage.class, new NoopMessageCodec())
    };

    /**
     * Lookup for decoding, keyed by the unsigned id byte.
     */
    private final Map<Integer, MessageType> typeIndex = CollectionUtils.newHashMap();
    /**
     * Lookup for encoding, keyed by exact runtime class, so a subclass of a registered message
     * class finds no entry of its own.
     */
    private final Map<Class, MessageType> classIndex = CollectionUtils.newHashMap();
    /**
     * Per-instance scratch buffers that are reset on each write, so writes on one instance must
     * not overlap; they start at 2048 bytes and grow as needed.
     */
    private final ByteArrayOutputStream payloadBuffer = new ByteArrayOutputStream(2048);
    private final ByteArrayOutputStream frameBuffer = new ByteArrayOutputStream(2048);

    /**
     * Builds a codec over the default table; each call gets fresh indexes and buffers.
     */
    public static MessageCodec create() {
        return new MessageCodec(messageTypes);
    }

    public MessageCodec(MessageType... messageTypes) {
        registerTypes(messageTypes);
    }

    /**
     * The whole frame is taken from the stream before decoding, so a per-type codec reading its
     * body cannot consume bytes of the next message.
     */
    public ControlMessage read(InputStream in) throws IOException {
        return decodeMessage(readBytes(in));
    }

    /**
     * Encoding must come first, because flushFrame sends whatever encodeMessage left in
     * payloadBuffer.
     */
    public void write(ControlMessage message, OutputStream out) throws IOException {
        encodeMessage(message);
        flushFrame(out);
    }

    /**
     * If two entries share an id or a class, the later one replaces the earlier in that index.
     */
    private void registerTypes(MessageType[] messageTypes) {
        for (MessageType type : messageTypes) {
            typeIndex.put(type.typeId, type);
            classIndex.put(type.messageClass, type);
        }
    }

    private ByteArrayInputStream readBytes(InputStream inputStream) throws IOException {
        byte[] bytes = ByteArrayCodec.readBytes(inputStream);
        return new ByteArrayInputStream(bytes);
    }

    // The first byte of a frame selects the codec for the rest of it.
    private ControlMessage decodeMessage(ByteArrayInputStream byteArrayInputStream) throws IOException {
        // Masking turns the signed byte into 0 to 255: a stored 0xC8 reads as -56 and becomes 200,
        // which matches the id that was written.
        int typeId = ByteIo.readByte(byteArrayInputStream) & 0xff;
        MessageType messageType = typeIndex.get(typeId);
        return messageType.codec.read(byteArrayInputStream);
    }

    private void encodeMessage(ControlMessage message) throws IOException {
        payloadBuffer.reset();
        MessageType messageType = classIndex.get(message.getClass());
        // For an OkMessage the table gives id 6, so the payload starts with byte 6, followed by
        // OkMessageCodec's output.
        ByteIo.writeByte((byte) messageType.typeId, payloadBuffer);
        messageType.codec.write(message, payloadBuffer);
    }

    private void flushFrame(OutputStream outputStream) throws IOException {
        frameBuffer.reset();
        // toByteArray copies exactly the written payload, so offset 0 and size() cover all of it;
        // the frame is built fully in memory and sent with one writeTo.
        ByteArrayCodec.writeBytes(payloadBuffer.toByteArray(), 0, payloadBuffer.size(), frameBuffer);
        frameBuffer.writeTo(outputStream);
        // Flushing pushes the frame to the peer at once rather than leaving it in any buffering
        // the stream has.
        outputStream.flush();
    }
}
