/*
 * Receives ProtocolOption nodes through applyProtocol, which the option's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface ProtocolHandler extends CommandExecutor {

    void applyProtocol(ProtocolOption node) throws Exception;
}
