/*
 * Receives PortOption nodes through applyPort, which the option's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface PortHandler extends CommandExecutor {

    void applyPort(PortOption node) throws Exception;
}
