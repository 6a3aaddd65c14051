package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Data channel: the echo of a ping.
 */
public class NackMessage extends Message2 {
    public final long sequence;

    public NackMessage(int id, long sequence) {
        super(id);
        this.sequence = sequence;
    }

    public void accept(MessageHandler handler) {
        ((ReplyHandler) handler).handleEcho(this);
    }
}
