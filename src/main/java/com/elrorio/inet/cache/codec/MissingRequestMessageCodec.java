/*
 * Writes a MissingRequestMessage as four ints: id, segment index, segment size and request id.
 * read takes them back in the same order, so the field order on both sides must stay the same.
 */
package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.MissingRequestMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.DataMessage;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MissingRequestMessageCodec implements StreamCodec<DataMessage> {
	@Override
	public DataMessage read(InputStream inputStream) throws IOException {
		int id = IntIo.readInt(inputStream);
		int segmentIndex = IntIo.readInt(inputStream);
		int segmentSize = IntIo.readInt(inputStream);
		// The receiver's MissingChunksMessage carries this id back, and SegmentSender ignores any
		// reply whose id is not its latest.
		int requestId = IntIo.readInt(inputStream);
		return new MissingRequestMessage(id, segmentIndex, segmentSize, requestId);
	}

	@Override
	public void write(DataMessage message, OutputStream outputStream) throws IOException {
		// Only a MissingRequestMessage is accepted; any other message type fails this cast.
		MissingRequestMessage request = (MissingRequestMessage) message;
		IntIo.writeInt(request.id, outputStream);
		IntIo.writeInt(request.segmentIndex, outputStream);
		IntIo.writeInt(request.segmentSize, outputStream);
		IntIo.writeInt(request.requestId, outputStream);
	}
}
