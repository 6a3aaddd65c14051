/*
 * Carries only the transfer id and dispatches to ResetHandler.handleReset; other handler types
 * throw ClassCastException.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Data channel: either side aborts the transfer.
 */
public class ResetMessage extends DataMessage {
    public ResetMessage(int id) {
        super(id);
    }

    public void accept(MessageHandler handler) {
        ((ResetHandler) handler).handleReset(this);
    }
}
