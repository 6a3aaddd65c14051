/*
 * Writes a ping as an int id followed by a long sequence. read builds the message through create,
 * which EchoMessageCodec overrides, so one wire format serves both pings and echoes.
 */
package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.PingMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.DataMessage;
import com.elrorio.util.codec.IntIo;
import com.elrorio.util.codec.LongIo;
import com.elrorio.util.resource.StreamCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PingMessageCodec implements StreamCodec<DataMessage> {
	@Override
	public DataMessage read(InputStream inputStream) throws IOException {
		int id = IntIo.readInt(inputStream);
		// SegmentSender puts its send time in microseconds here.
		long sequence = LongIo.readLong(inputStream);
		return create(id, sequence);
	}

	@Override
	public void write(DataMessage message, OutputStream outputStream) throws IOException {
		// An EchoMessage passes this cast too, since it is a PingMessage.
		PingMessage ping = (PingMessage) message;
		IntIo.writeInt(ping.id, outputStream);
		LongIo.writeLong(ping.sequence, outputStream);
	}

	PingMessage create(int id, long sequence) {
		return new PingMessage(id, sequence);
	}
}
