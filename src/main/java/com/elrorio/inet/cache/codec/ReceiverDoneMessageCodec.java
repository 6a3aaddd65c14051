/*
 * Encodes a receiver-done data message as its transfer id alone, one int written and read with
 * IntIo, so both methods must keep the same layout.
 */
package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.ReceiverDoneMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.DataMessage;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ReceiverDoneMessageCodec implements StreamCodec<DataMessage> {
	@Override
	public DataMessage read(InputStream inputStream) throws IOException {
		int id = IntIo.readInt(inputStream);
		return new ReceiverDoneMessage(id);
	}

	@Override
	public void write(DataMessage msg, OutputStream out) throws IOException {
		// Only a ReceiverDoneMessage may be passed; any other DataMessage fails this cast before a
		// byte is written.
		IntIo.writeInt(((ReceiverDoneMessage)msg).id, out);
	}
}
