package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Data channel: a ping; the receiver echoes its sequence.
 */
public class AckMessage extends Message2 {
    public final long sequence;

    public AckMessage(int id, long sequence) {
        super(id);
        this.sequence = sequence;
    }

    public void accept(MessageHandler handler) {
        ((ControlHandler) handler).handleSignal(this);
    }
}
