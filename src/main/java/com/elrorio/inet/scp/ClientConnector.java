/*
 * Abstracts how the remote scp command is started, so operations get an ScpConnection without
 * knowing the transport.
 */
package com.elrorio.inet.scp;

/**
 * Starts a remote <code>scp</code> command and connects to it.
 */
public interface ClientConnector {

    ScpConnection connect(CommandLine commandLine) throws Exception;
}
