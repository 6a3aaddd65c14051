/*
 * Callback an executor implements to carry out a ChangeDirCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface ChangeDirHandler extends CommandExecutor {

    void changeDirectory(ChangeDirCommand node) throws Exception;
}
