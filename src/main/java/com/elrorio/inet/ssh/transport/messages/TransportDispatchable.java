package com.elrorio.inet.ssh.transport.messages;

/**
 * A message the transport handles itself, through a {@link TransportMessageDispatcher}.
 */
public interface TransportDispatchable {

    /** @return true when the dispatcher consumed the message */
    boolean accept(TransportMessageDispatcher dispatcher);
}
