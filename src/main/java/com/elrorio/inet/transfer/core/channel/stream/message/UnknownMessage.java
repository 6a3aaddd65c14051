/*
 * Built with id -1 for datagrams of an unrecognised type; accept always throws
 * UnsupportedOperationException, so it must never reach dispatch.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * A datagram of a type this side does not know; it belongs to no transfer and is dropped.
 */
public class UnknownMessage extends DataMessage {
    public UnknownMessage() {
        super(-1);
    }

    public void accept(MessageHandler handler) {
        throw new UnsupportedOperationException();
    }
}
