package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.Message2;
import com.elrorio.inet.transfer.core.channel.stream.message.StatusMessage;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StatusMessageCodec implements StreamCodec<Message2> {
	@Override
	public Message2 read(InputStream inputStream) throws IOException {
		int status = IntIo.readInt(inputStream);
		return new StatusMessage(status);
	}

	@Override
	public void write(Message2 message, OutputStream outputStream) throws IOException {
		StatusMessage statusMessage = (StatusMessage) message;
		IntIo.writeInt(statusMessage.id, outputStream);
	}
}
