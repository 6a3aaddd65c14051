/*
 * Callbacks for ignore and unknown messages, which the transport consumes itself when a callback
 * returns true.
 */
package com.elrorio.inet.ssh.transport.messages;

/**
 * Handles the messages the transport consumes itself; each returns true when consumed.
 */
public interface TransportMessageDispatcher {

    boolean onSshMsgIgnore(SshMsgIgnore message);

    boolean onSshMsgUnknown(SshMsgUnknown message);
}
