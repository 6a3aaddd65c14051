/*
 * Callback an executor implements to apply a ConnectionTimeoutOption.
 */
package com.elrorio.ftcl.handler.command;

public interface ConnectionTimeoutHandler extends CommandExecutor {

    void applyConnectionTimeout(ConnectionTimeoutOption node) throws Exception;
}
