/*
 * Carries only the transfer id; accept casts the handler to ReplyHandler and calls handleHello.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Data channel: the receiver knocks until the sender is heard from.
 */
public class HelloMessage extends DataMessage {
    public HelloMessage(int id) {
        super(id);
    }

    public void accept(MessageHandler handler) {
        ((ReplyHandler) handler).handleHello(this);
    }
}
