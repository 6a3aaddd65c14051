/*
 * Gives data messages of an unrecognised type a placeholder so reading can go on, and refuses to
 * encode one.
 */
package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.DataMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.UnknownMessage;
import com.elrorio.util.resource.StreamCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads a datagram of an unregistered type as an {@link UnknownMessage}; such a message is never written.
 */
public class UnknownMessageCodec implements StreamCodec<DataMessage> {
	@Override
	public DataMessage read(InputStream inputStream) {
		// Nothing is read from the stream here.
		return new UnknownMessage();
	}

	@Override
	public void write(DataMessage message, OutputStream outputStream) throws IOException {
		// Writing always fails, with the message's own text as the exception message.
		throw new IOException(message.toString());
	}
}
