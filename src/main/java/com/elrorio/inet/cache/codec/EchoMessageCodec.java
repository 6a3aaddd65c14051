/*
 * Reuses the ping wire format, overriding only the factory, so reading yields an EchoMessage.
 */
package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.PingMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.EchoMessage;

/**
 * The echo of a ping crosses the wire as the ping does.
 */
public class EchoMessageCodec extends PingMessageCodec {
	@Override
	PingMessage create(int id, long sequence) {
		return new EchoMessage(id, sequence);
	}
}
