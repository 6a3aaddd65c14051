/*
 * Shared instances that clients are assembled from: the control-message codec, the data cipher
 * mode, factories for data transports and transfer options, and the compression wrapper.
 */
package com.elrorio.inet.client.protocol;

import com.elrorio.inet.client.protocol.data.TransferOptionsFactory;
import com.elrorio.inet.client.protocol.data.TransportFactory;
import com.elrorio.inet.codec.MessageCodec;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.util.resource.StreamCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The parts every {@code TransferClient} is built with.
 */
public class Defaults {

	/** The control channel codec; a {@link MessageCodec} holds buffers, so each frame gets its own. */
	public static final StreamCodec<ControlMessage> MESSAGE_CODEC = new StreamCodec<ControlMessage>() {

		// Read and write each build their own codec, so one call never sees buffer state left by
		// another.
		public ControlMessage read(InputStream in) throws IOException {
			return MessageCodec.create().read(in);
		}

		public void write(ControlMessage message, OutputStream out) throws IOException {
			MessageCodec.create().write(message, out);
		}
	};

	/**
	 * CTR with NoPadding makes the block cipher act as a stream cipher, so the ciphertext is as
	 * long as the plaintext and the decrypting stream needs no block alignment beyond the IV.
	 */
	public static final CipherMode CIPHER_MODE = new CipherMode("CTR", "NoPadding");
	public static final TransportFactory TRANSPORT_FACTORY = new TransportFactory();
	public static final TransferOptionsFactory TRANSFER_OPTIONS_FACTORY = new TransferOptionsFactory();
	public static final Compression COMPRESSION = new Compression();
}
