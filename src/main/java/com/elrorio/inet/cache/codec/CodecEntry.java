/*
 * Links one message class to its wire id and codec for the registry that picks codecs.
 */
package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.DataMessage;
import com.elrorio.util.resource.StreamCodec;

/**
 * One datagram type: its id on the wire, its message class and its codec.
 */
public class CodecEntry {
	public final int id;
	/**
	 * A raw Class, so nothing checks that type matches what codec produces.
	 */
	public final Class type;
	public final StreamCodec<DataMessage> codec;

	public CodecEntry(int id, Class type, StreamCodec<DataMessage> codec) {
		this.id = id;
		this.type = type;
		this.codec = codec;
	}
}
