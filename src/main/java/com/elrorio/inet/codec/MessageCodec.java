package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.BlobIntStringMessage;
import com.elrorio.inet.transfer.session.message.ByteBlobMessage;
import com.elrorio.inet.transfer.session.message.BytesMessage;
import com.elrorio.inet.transfer.session.message.ComplexMessage;
import com.elrorio.inet.transfer.session.message.DelegateMessage;
import com.elrorio.inet.transfer.session.message.EmptyMessage;
import com.elrorio.inet.transfer.session.message.EmptyMessage2;
import com.elrorio.inet.transfer.session.message.EnumMessage;
import com.elrorio.inet.transfer.session.message.IntMessage;
import com.elrorio.inet.transfer.session.message.IntMessage2;
import com.elrorio.inet.transfer.session.message.IntMessage3;
import com.elrorio.inet.transfer.session.message.IntPairMessage;
import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.inet.transfer.session.message.NameMessage;
import com.elrorio.inet.transfer.session.message.NamedMessage;
import com.elrorio.inet.transfer.session.message.PlainStringMessage;
import com.elrorio.inet.transfer.session.message.RecordListMessage;
import com.elrorio.inet.transfer.session.message.RequestMessage;
import com.elrorio.inet.transfer.session.message.ResponseMessage;
import com.elrorio.inet.transfer.session.message.StringBoolMessage;
import com.elrorio.inet.transfer.session.message.StringLongFlagMessage;
import com.elrorio.inet.transfer.session.message.StringLongMessage;
import com.elrorio.inet.transfer.session.message.StringMessage;
import com.elrorio.inet.transfer.session.message.StringPairMessage;
import com.elrorio.inet.transfer.session.message.StringPairMessage2;
import com.elrorio.inet.transfer.session.message.TextMessage;
import com.elrorio.inet.transfer.session.message.TwoStringMessage;
import com.elrorio.inet.transfer.session.message.VoidMessage;
import com.elrorio.util.CollectionUtils;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.resource.codec.ByteIo;
import com.elrorio.util.codec.ByteArrayCodec;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

public class MessageCodec implements StreamCodec<Message2> {
    private static final MessageType[] messageTypes = {
            MessageType.of(0, IntMessage.class, new IntCodec()),
            MessageType.of(1, IntPairMessage.class, new IntPairCodec()),
            MessageType.of(2, RequestMessage.class, new BlankCodec()),
            MessageType.of(3, EnumMessage.class, new EnumMessageCodec()),
            MessageType.of(4, VoidMessage.class, new VoidCodec()),
            MessageType.of(5, ResponseMessage.class, new NoPayloadCodec()),
            MessageType.of(6, EmptyMessage2.class, new EmptyMessageCodec()),
            MessageType.of(7, StringPairMessage.class, new StringPairCodec()),
            MessageType.of(8, StringMessage.class, new StringCodec()),
            MessageType.of(9, DelegateMessage.class, new DelegatingCodec()),
            MessageType.of(10, TextMessage.class, new TextMessageCodec()),
            MessageType.of(11, ByteBlobMessage.class, new ByteBlobMessageCodec()),
            MessageType.of(12, NamedMessage.class, new NameCodec()),
            MessageType.of(13, RecordListMessage.class, new RecordListCodec()),
            MessageType.of(14, PlainStringMessage.class, new StringMessageCodec()),
            MessageType.of(15, TwoStringMessage.class, new TwoStringMessageCodec()),
            MessageType.of(16, NameMessage.class, new StringMessageCodec2()),
            MessageType.of(17, StringBoolMessage.class, new StringBoolCodec()),
            MessageType.of(18, StringPairMessage2.class, new StringPairMessageCodec()),
            MessageType.of(19, StringLongMessage.class, new StringLongCodec()),
            MessageType.of(20, ComplexMessage.class, new ComplexCodec()),
            MessageType.of(21, IntMessage2.class, new IntMessageCodec2()),
            MessageType.of(22, StringLongFlagMessage.class, new StringLongFlagCodec()),
            MessageType.of(23, IntMessage3.class, new IntMessageCodec()),
            MessageType.of(24, BlobIntStringMessage.class, new BlobIntStringCodec()),
            MessageType.of(25, BytesMessage.class, new BytesMessageCodec()),
            MessageType.of(26, EmptyMessage.class, new EmptyCodec())
    };

    private final Map<Integer, MessageType> typeIndex = CollectionUtils.newHashMap();
    private final Map<Class, MessageType> classIndex = CollectionUtils.newHashMap();
    private final ByteArrayOutputStream payloadBuffer = new ByteArrayOutputStream(2048);
    private final ByteArrayOutputStream frameBuffer = new ByteArrayOutputStream(2048);

    public static MessageCodec create() {
        return new MessageCodec(messageTypes);
    }

    public MessageCodec(MessageType... messageTypes) {
        registerTypes(messageTypes);
    }

    public Message2 read(InputStream in) throws IOException {
        return decodeMessage(readBytes(in));
    }

    public void write(Message2 message, OutputStream out) throws IOException {
        encodeMessage(message);
        flushFrame(out);
    }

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
    private Message2 decodeMessage(ByteArrayInputStream byteArrayInputStream) throws IOException {
        int typeId = ByteIo.readByte(byteArrayInputStream) & 0xff;
        MessageType messageType = typeIndex.get(typeId);
        return messageType.codec.read(byteArrayInputStream);
    }

    private void encodeMessage(Message2 message) throws IOException {
        payloadBuffer.reset();
        MessageType messageType = classIndex.get(message.getClass());
        ByteIo.writeByte((byte) messageType.typeId, payloadBuffer);
        messageType.codec.write(message, payloadBuffer);
    }

    private void flushFrame(OutputStream outputStream) throws IOException {
        frameBuffer.reset();
        ByteArrayCodec.writeBytes(payloadBuffer.toByteArray(), 0, payloadBuffer.size(), frameBuffer);
        frameBuffer.writeTo(outputStream);
        outputStream.flush();
    }
}
