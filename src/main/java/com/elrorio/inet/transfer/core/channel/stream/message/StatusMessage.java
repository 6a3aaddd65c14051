package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Data channel: either side aborts the transfer.
 */
public class StatusMessage extends Message2 {
    public StatusMessage(int id) {
        super(id);
    }

    public void accept(MessageHandler handler) {
        ((StatusHandler) handler).handleReset(this);
    }
}
