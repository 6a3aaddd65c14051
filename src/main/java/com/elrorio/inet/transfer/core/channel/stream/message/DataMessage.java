/*
 * Base of the data channel datagrams. Each carries a transfer id plus mutable source and target
 * addresses. It dispatches itself by casting the shared MessageHandler to the handler interface
 * its subclass needs and calling the method for its class.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

import java.net.InetSocketAddress;

/**
 * A datagram of the data channel. Every message belongs to one transfer, named by {@code id}.
 */
public abstract class DataMessage {
    public final int id;
    /** where the datagram came from, set on receipt */
    public InetSocketAddress source;
    /** where the datagram goes, set before sending */
    public InetSocketAddress target;

    protected DataMessage(int id) {
        this.id = id;
    }

    /**
     * Hands this message to the method of {@code handler} that takes it; a handler that does not take it
     * fails with a ClassCastException.
     */
    public abstract void accept(MessageHandler handler);

    @Override
    public String toString() {
        // Prints the class name and id, e.g. "HelloMessage(7)".
        return getClass().getSimpleName() + '(' + id + ')';
    }
}
