package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Data channel: the echo of a ping, with the ping's sequence.
 */
public class NackMessage extends AckMessage {

    public NackMessage(int id, long sequence) {
        super(id, sequence);
    }

    public void accept(MessageHandler handler) {
        ((ReplyHandler) handler).handleEcho(this);
    }
}
