package com.elrorio.inet.client.protocol;

import com.elrorio.inet.client.protocol.data.DataFactory;
import com.elrorio.inet.client.protocol.data.SocketFactory;
import com.elrorio.inet.codec.MessageCodec;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.util.resource.ProtocolFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The parts every {@code TransferClient} is built with.
 */
public class Defaults {

	/** The control channel codec; a {@link MessageCodec} holds buffers, so each frame gets its own. */
	public static final ProtocolFactory<ControlMessage> MESSAGE_FACTORY = new ProtocolFactory<ControlMessage>() {

		public ControlMessage read(InputStream in) throws IOException {
			return MessageCodec.create().read(in);
		}

		public void write(ControlMessage message, OutputStream out) throws IOException {
			MessageCodec.create().write(message, out);
		}
	};

	public static final ProtocolType PROTOCOL_TYPE = new ProtocolType("CTR", "NoPadding");
	public static final SocketFactory SOCKET_FACTORY = new SocketFactory();
	public static final DataFactory DATA_FACTORY = new DataFactory();
	public static final Compression COMPRESSION = new Compression();
}
