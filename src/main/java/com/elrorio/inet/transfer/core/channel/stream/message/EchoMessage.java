/*
 * Reuses PingMessage's id and sequence but overrides accept, so echoes reach
 * ReplyHandler.handleEcho.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Data channel: the echo of a ping, with the ping's sequence.
 */
public class EchoMessage extends PingMessage {

    public EchoMessage(int id, long sequence) {
        super(id, sequence);
    }

    public void accept(MessageHandler handler) {
        ((ReplyHandler) handler).handleEcho(this);
    }
}
