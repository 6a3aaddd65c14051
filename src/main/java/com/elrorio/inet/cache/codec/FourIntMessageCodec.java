package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.FourIntMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.Message2;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FourIntMessageCodec implements StreamCodec<Message2> {
	@Override
	public Message2 read(InputStream inputStream) throws IOException {
		int i1 = IntIo.readInt(inputStream);
		int i2 = IntIo.readInt(inputStream);
		int i3 = IntIo.readInt(inputStream);
		int i4 = IntIo.readInt(inputStream);
		return new FourIntMessage(i1, i2, i3, i4);
	}

	@Override
	public void write(Message2 message, OutputStream outputStream) throws IOException {
		FourIntMessage message2 = (FourIntMessage) message;
		IntIo.writeInt(message2.id, outputStream);
		IntIo.writeInt(message2.segmentIndex, outputStream);
		IntIo.writeInt(message2.segmentSize, outputStream);
		IntIo.writeInt(message2.requestId, outputStream);
	}
}
