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
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.resource.codec.ByteCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class MessageCodecRegistry implements StreamCodec<Message2> {
	private static final CodecEntry[] DEFAULT_TYPES;
	private static final CodecEntry UNKNOWN_TYPE;
	private final Map<Integer, CodecEntry> byId = new HashMap<>();
	private final Map<Class, CodecEntry> byClass = new HashMap<>();
	public static boolean bypassChecks;
	private static final String unknownTypePrefix;

	public static MessageCodecRegistry createDefault() {
		return new MessageCodecRegistry(DEFAULT_TYPES);
	}

	public MessageCodecRegistry(CodecEntry... codecTypes) {
		register(codecTypes);
	}

	@Override
	public Message2 read(InputStream inputStream) throws IOException {
		int id = ByteCodec.readByte(inputStream) & 255;
		CodecEntry codecType = findById(id);
		return codecType.codec.read(inputStream);
	}

	@Override
	public void write(Message2 message2, OutputStream outputStream) throws IOException {
		Class<?> class1  = message2.getClass();
		CodecEntry codecType = findByClass(class1);
		ByteCodec.writeByte((byte)codecType.id, outputStream);
		codecType.codec.write(message2, outputStream);
	}

	private void register(CodecEntry[] codecTypes) {
		for (CodecEntry codecType: codecTypes) {
			byId.put(codecType.id, codecType);
			byClass.put(codecType.type, codecType);
		}
	}

  // unregistered ids fall back to the unknown message type
  private CodecEntry findById(int messageId) throws IOException {
    CodecEntry codecType = byId.get(messageId);
    if (bypassChecks) return codecType;
    return codecType != null ? codecType : UNKNOWN_TYPE;
  }

  private CodecEntry findByClass(Class messageClass) throws IOException {
    CodecEntry codecType = byClass.get(messageClass);
    if (bypassChecks) return codecType;
    if (codecType == null) {
      throw new IOException(unknownTypePrefix + messageClass);
    }
    return codecType;
  }

	static {
		DEFAULT_TYPES = new CodecEntry[]{new CodecEntry(0, BytesMessage.class, new BytesMessageCodec()), new CodecEntry(1, FourIntMessage.class, new FourIntMessageCodec()), new CodecEntry(2, ThreeIntMessage.class, new ThreeIntMessageCodec()), new CodecEntry(3, IntArrayMessage.class, new IntArrayMessageCodec()), new CodecEntry(4, AckMessage.class, new AckMessageCodec()), new CodecEntry(5, NackMessage.class, new NackMessageCodec()), new CodecEntry(6, ResultMessage.class, new ResultMessageCodec()), new CodecEntry(7, StatusMessage.class, new StatusMessageCodec()), new CodecEntry(8, IndexMessage.class, new IndexMessageCodec()), new CodecEntry(9, CountMessage.class, new CountMessageCodec())};
		UNKNOWN_TYPE = new CodecEntry(-1, UnknownMessage.class, new UnknownMessageCodec());


		char[] suffixDecryptionArray = "".toCharArray();
		for(int decryptCharPosition = 0, decryptCharArrayLength = suffixDecryptionArray.length; decryptCharArrayLength > decryptCharPosition; decryptCharPosition++) {
			char decryptedChar = suffixDecryptionArray[decryptCharPosition];
			switch (decryptCharPosition % 5) {
				case 0: suffixDecryptionArray[decryptCharPosition] = (char) (decryptedChar ^ 'm'); break;
				case 1: suffixDecryptionArray[decryptCharPosition] = (char) (decryptedChar ^ 'I'); break;
				case 2: suffixDecryptionArray[decryptCharPosition] = (char) (decryptedChar ^ ' '); break;
				case 3: suffixDecryptionArray[decryptCharPosition] = (char) (decryptedChar ^ '\b'); break;
				default: suffixDecryptionArray[decryptCharPosition] = (char) (decryptedChar ^ 'E'); break;
			}
		}
		String suffixDecrypted = new String(suffixDecryptionArray);
		unknownTypePrefix = suffixDecrypted.intern();
	}
}
