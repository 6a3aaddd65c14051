/*
 * Encodes a segment-complete data message as three ints: the transfer id, the segment index and
 * the request id.
 */
package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.DataMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.SegmentCompleteMessage;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SegmentCompleteMessageCodec implements StreamCodec<DataMessage> {
	@Override
	public DataMessage read(InputStream inputStream) throws IOException {
		// The read order must match the write order below (id, then segmentIndex, then requestId);
		// swapping either side misreads every field after the change.
		int id = IntIo.readInt(inputStream);
		int segmentIndex = IntIo.readInt(inputStream);
		int requestId = IntIo.readInt(inputStream);
		return new SegmentCompleteMessage(id, segmentIndex, requestId);
	}

	@Override
	public void write(DataMessage message, OutputStream outputStream) throws IOException {
		// A DataMessage of any other type fails this cast before anything is written.
		SegmentCompleteMessage complete = (SegmentCompleteMessage) message;
		IntIo.writeInt(complete.id, outputStream);
		IntIo.writeInt(complete.segmentIndex, outputStream);
		IntIo.writeInt(complete.requestId, outputStream);
	}
}
