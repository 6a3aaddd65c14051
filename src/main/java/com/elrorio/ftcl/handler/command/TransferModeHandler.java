/*
 * Receives TransferModeOption nodes through applyTransferMode, which the option's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface TransferModeHandler extends CommandExecutor {

    void applyTransferMode(TransferModeOption node) throws Exception;
}
