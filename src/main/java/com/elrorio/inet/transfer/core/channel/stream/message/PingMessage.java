/*
 * Holds one sequence number and hands itself to a ControlHandler's handlePing; a handler of
 * another type makes the cast throw ClassCastException.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Data channel: a ping; the receiver echoes its sequence.
 */
public class PingMessage extends DataMessage {
    public final long sequence;

    public PingMessage(int id, long sequence) {
        super(id);
        this.sequence = sequence;
    }

    public void accept(MessageHandler handler) {
        ((ControlHandler) handler).handlePing(this);
    }
}
