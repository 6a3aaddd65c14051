package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.CountMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.Message2;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CountMessageCodec implements StreamCodec<Message2> {
	@Override
	public Message2 read(InputStream inputStream) throws IOException {
		int value = IntIo.readInt(inputStream);
		return new CountMessage(value);
	}

	@Override
	public void write(Message2 msg, OutputStream out) throws IOException {
		IntIo.writeInt(((CountMessage)msg).id, out);
	}
}
