/*
 * An id-only message that dispatches to ReplyHandler.handleEnd; any other handler type makes the
 * cast fail.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Data channel: the receiver has written everything.
 */
public class ReceiverDoneMessage extends DataMessage {
    public ReceiverDoneMessage(int id) {
        super(id);
    }

    public void accept(MessageHandler handler) {
        ((ReplyHandler) handler).handleEnd(this);
    }
}
