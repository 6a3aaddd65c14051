/*
 * Carries only the transfer id and dispatches to ControlHandler.handleSenderDone, the same handler
 * type that takes pings.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Data channel: the sender has sent everything.
 */
public class SenderDoneMessage extends DataMessage {
    public SenderDoneMessage(int id) {
        super(id);
    }

    public void accept(MessageHandler handler) {
        ((ControlHandler) handler).handleSenderDone(this);
    }
}
