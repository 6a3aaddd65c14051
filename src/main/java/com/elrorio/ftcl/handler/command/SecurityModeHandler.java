/*
 * Receives SecurityModeOption nodes through applySecurityMode, which the option's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface SecurityModeHandler extends CommandExecutor {

    void applySecurityMode(SecurityModeOption node) throws Exception;
}
