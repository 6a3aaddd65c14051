package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.IntArrayMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.Message2;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.codec.IntIo;
import com.elrorio.util.codec.ShortCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IntArrayMessageCodec implements StreamCodec<Message2> {
	@Override
	public Message2 read(InputStream inputStream) throws IOException {
		int i1 = IntIo.readInt(inputStream);
		int i2 = IntIo.readInt(inputStream);
		int i3 = IntIo.readInt(inputStream);
		int[] ints = readIntArray(inputStream);
		return new IntArrayMessage(i1, i2, i3,  ints);
	}

	@Override
	public void write(Message2 message, OutputStream outputStream) throws IOException {
		IntArrayMessage message2 = (IntArrayMessage) message;
		IntIo.writeInt(message2.id, outputStream);
		IntIo.writeInt(message2.segmentIndex, outputStream);
		IntIo.writeInt(message2.requestId, outputStream);
		writeIntArray(message2.values, outputStream);
	}

	private int[] readIntArray(InputStream inputStream) throws IOException {
		boolean bypassChecks = MessageCodecRegistry.bypassChecks;
		int length = ShortCodec.readShort(inputStream) & 65535;
		int[] ints = new int[length];
		int index = 0;
		while (index < ints.length) {
			if (bypassChecks) {
				break;
			}
			ints[index] = ShortCodec.readShort(inputStream) & 65535;
			index++;
		}
		return ints;
	}

	private void writeIntArray(int[] array, OutputStream outputStream) throws IOException {
		boolean bypassChecks = MessageCodecRegistry.bypassChecks;
		ShortCodec.writeShort((short) array.length, outputStream);
		int index = 0;
		while (index < array.length) {
			ShortCodec.writeShort((short)array[index], outputStream);
			index++;
			if (bypassChecks) break;
		}
	}
}
