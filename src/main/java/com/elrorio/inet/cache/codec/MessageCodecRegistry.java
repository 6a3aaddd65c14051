/*
 * Converts DataMessage objects to and from a stream by writing a one-byte type id followed by the
 * payload from the codec registered for that id. Each registry fills two maps from the same
 * CodecEntry list, one keyed by id for reading and one keyed by exact class for writing, so both
 * directions agree. createDefault wires ids 0 to 9 to the stream message types. Ids with no entry
 * are read as UnknownMessage, while writing a class with no entry raises an IOException. The
 * static bypassChecks flag, shared by all instances, switches off both of those fallbacks.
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
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.resource.codec.ByteCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public class MessageCodecRegistry implements StreamCodec<DataMessage> {
	private static final CodecEntry[] DEFAULT_TYPES;
	private static final CodecEntry UNKNOWN_TYPE;
	private final Map<Integer, CodecEntry> byId = new HashMap<>();
	private final Map<Class, CodecEntry> byClass = new HashMap<>();
	/**
	 * Public and static, so setting it changes lookup behaviour for every registry at once; when
	 * set, lookups return whatever the map holds, including null.
	 */
	public static boolean bypassChecks;
	private static final String unknownTypePrefix;

	public static MessageCodecRegistry createDefault() {
		return new MessageCodecRegistry(DEFAULT_TYPES);
	}

	public MessageCodecRegistry(CodecEntry... codecTypes) {
		register(codecTypes);
	}

	@Override
	public DataMessage read(InputStream inputStream) throws IOException {
		// The mask turns the signed byte back into 0..255, so id 200 written as byte -56 reads
		// back as 200.
		int id = ByteCodec.readByte(inputStream) & 255;
		CodecEntry codecType = findById(id);
		return codecType.codec.read(inputStream);
	}

	@Override
	public void write(DataMessage message, OutputStream outputStream) throws IOException {
		Class<?> messageClass  = message.getClass();
		CodecEntry codecType = findByClass(messageClass);
		// The cast keeps only the low eight bits, so ids must lie in 0..255 to survive a round
		// trip; 256 would be read back as 0.
		ByteCodec.writeByte((byte)codecType.id, outputStream);
		codecType.codec.write(message, outputStream);
	}

	private void register(CodecEntry[] codecTypes) {
		for (CodecEntry codecType: codecTypes) {
			// Entries sharing an id or a class replace earlier ones, so the last one given wins in
			// that map.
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
    // Lookup uses the exact runtime class, so a subclass of a registered message type is not
    // found; UnknownMessage is absent from the default list, so the default registry cannot write
    // it.
    CodecEntry codecType = byClass.get(messageClass);
    if (bypassChecks) return codecType;
    if (codecType == null) {
      throw new IOException(unknownTypePrefix + messageClass);
    }
    return codecType;
  }

	static {
		DEFAULT_TYPES = new CodecEntry[]{new CodecEntry(0, ChunkMessage.class, new ChunkMessageCodec()), new CodecEntry(1, MissingRequestMessage.class, new MissingRequestMessageCodec()), new CodecEntry(2, SegmentCompleteMessage.class, new SegmentCompleteMessageCodec()), new CodecEntry(3, MissingChunksMessage.class, new MissingChunksMessageCodec()), new CodecEntry(4, PingMessage.class, new PingMessageCodec()), new CodecEntry(5, EchoMessage.class, new EchoMessageCodec()), new CodecEntry(6, HelloMessage.class, new HelloMessageCodec()), new CodecEntry(7, ResetMessage.class, new ResetMessageCodec()), new CodecEntry(8, SenderDoneMessage.class, new SenderDoneMessageCodec()), new CodecEntry(9, ReceiverDoneMessage.class, new ReceiverDoneMessageCodec())};
		// UNKNOWN_TYPE sits outside both maps and is reached only through the read fallback, so
		// its id of -1 is never looked up.
		UNKNOWN_TYPE = new CodecEntry(-1, UnknownMessage.class, new UnknownMessageCodec());


		// The prefix for the unregistered-class IOException message is rebuilt here by combining
		// each character with a repeating set of five keys.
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
