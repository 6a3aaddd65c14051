package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Data channel: the sender has sent everything.
 */
public class IndexMessage extends Message2 {
    public IndexMessage(int id) {
        super(id);
    }

    public void accept(MessageHandler handler) {
        ((ControlHandler) handler).handleIdle(this);
    }
}
