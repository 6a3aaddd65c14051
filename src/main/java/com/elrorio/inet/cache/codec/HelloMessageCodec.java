/*
 * Encodes a HelloMessage as its transfer id alone, one int. A receiver uses it to announce itself,
 * and its source address becomes the sender's peer.
 */
package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.DataMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.HelloMessage;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HelloMessageCodec implements StreamCodec<DataMessage> {
	@Override
	public DataMessage read(InputStream inputStream) throws IOException {
		int id = IntIo.readInt(inputStream);
		return new HelloMessage(id);
	}

	@Override
	public void write(DataMessage message, OutputStream outputStream) throws IOException {
		// Only a HelloMessage is accepted; any other message type fails this cast.
		HelloMessage hello = (HelloMessage) message;
		IntIo.writeInt(hello.id, outputStream);
	}
}
