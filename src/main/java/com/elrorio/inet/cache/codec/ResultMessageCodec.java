package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.Message2;
import com.elrorio.inet.transfer.core.channel.stream.message.ResultMessage;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ResultMessageCodec implements StreamCodec<Message2> {
	@Override
	public Message2 read(InputStream inputStream) throws IOException {
		int result = IntIo.readInt(inputStream);
		return new ResultMessage(result);
	}

	@Override
	public void write(Message2 message, OutputStream outputStream) throws IOException {
		ResultMessage resultMessage = (ResultMessage) message;
		IntIo.writeInt(resultMessage.id, outputStream);
	}
}
