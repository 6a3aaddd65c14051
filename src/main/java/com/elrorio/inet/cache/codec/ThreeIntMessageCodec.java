package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.Message2;
import com.elrorio.inet.transfer.core.channel.stream.message.ThreeIntMessage;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ThreeIntMessageCodec implements StreamCodec<Message2> {
	@Override
	public Message2 read(InputStream inputStream) throws IOException {
		int i1 = IntIo.readInt(inputStream);
		int i2 = IntIo.readInt(inputStream);
		int i3 = IntIo.readInt(inputStream);
		return new ThreeIntMessage(i1, i2, i3);
	}

	@Override
	public void write(Message2 message, OutputStream outputStream) throws IOException {
		ThreeIntMessage message2 = (ThreeIntMessage) message;
		IntIo.writeInt(message2.id, outputStream);
		IntIo.writeInt(message2.segmentIndex, outputStream);
		IntIo.writeInt(message2.requestId, outputStream);
	}
}
