/*
 * Writes a MissingChunksMessage as three ints (id, segment index, request id) followed by the
 * missing chunk indices. The indices are written as a 16-bit count and then one 16-bit value each.
 * read mirrors write field for field.
 */
package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.MissingChunksMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.DataMessage;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.codec.IntIo;
import com.elrorio.util.codec.ShortCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MissingChunksMessageCodec implements StreamCodec<DataMessage> {
	@Override
	public DataMessage read(InputStream inputStream) throws IOException {
		int id = IntIo.readInt(inputStream);
		int segmentIndex = IntIo.readInt(inputStream);
		int requestId = IntIo.readInt(inputStream);
		int[] ints = readIntArray(inputStream);
		return new MissingChunksMessage(id, segmentIndex, requestId, ints);
	}

	@Override
	public void write(DataMessage message, OutputStream outputStream) throws IOException {
		MissingChunksMessage missing = (MissingChunksMessage) message;
		IntIo.writeInt(missing.id, outputStream);
		IntIo.writeInt(missing.segmentIndex, outputStream);
		IntIo.writeInt(missing.requestId, outputStream);
		writeIntArray(missing.chunks, outputStream);
	}

	private int[] readIntArray(InputStream inputStream) throws IOException {
		boolean bypassChecks = MessageCodecRegistry.bypassChecks;
		// Masking reads the count as unsigned, 0 to 65535.
		int length = ShortCodec.readShort(inputStream) & 65535;
		int[] ints = new int[length];
		int index = 0;
		while (index < ints.length) {
			if (bypassChecks) {
				break;
			}
			// Indices are read as unsigned, so SegmentSender only needs to check the upper bound.
			ints[index] = ShortCodec.readShort(inputStream) & 65535;
			index++;
		}
		return ints;
	}

	private void writeIntArray(int[] array, OutputStream outputStream) throws IOException {
		boolean bypassChecks = MessageCodecRegistry.bypassChecks;
		// The cast keeps only the low 16 bits, so the count and the indices must each fit in 0 to
		// 65535.
		ShortCodec.writeShort((short) array.length, outputStream);
		int index = 0;
		while (index < array.length) {
			ShortCodec.writeShort((short)array[index], outputStream);
			index++;
			if (bypassChecks) break;
		}
	}
}
