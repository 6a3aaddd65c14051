/*
 * Receives UsernameOption nodes through applyUsername, which the option's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface UsernameHandler extends CommandExecutor {

    void applyUsername(UsernameOption node) throws Exception;
}
