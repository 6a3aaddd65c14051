/*
 * Receives PasswordOption nodes through applyPassword, which the option's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface PasswordHandler extends CommandExecutor {

    void applyPassword(PasswordOption node) throws Exception;
}
