package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.AckMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.NackMessage;

/**
 * The echo of a ping crosses the wire as the ping does.
 */
public class NackMessageCodec extends AckMessageCodec {
	@Override
	AckMessage create(int id, long sequence) {
		return new NackMessage(id, sequence);
	}
}
