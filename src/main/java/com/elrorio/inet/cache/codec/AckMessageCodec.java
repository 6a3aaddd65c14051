package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.AckMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.Message2;
import com.elrorio.util.codec.IntIo;
import com.elrorio.util.codec.LongIo;
import com.elrorio.util.resource.StreamCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AckMessageCodec implements StreamCodec<Message2> {
	@Override
	public Message2 read(InputStream inputStream) throws IOException {
		int id = IntIo.readInt(inputStream);
		long sequence = LongIo.readLong(inputStream);
		return create(id, sequence);
	}

	@Override
	public void write(Message2 message, OutputStream outputStream) throws IOException {
		AckMessage message2 = (AckMessage) message;
		IntIo.writeInt(message2.id, outputStream);
		LongIo.writeLong(message2.sequence, outputStream);
	}

	AckMessage create(int id, long sequence) {
		return new AckMessage(id, sequence);
	}
}
