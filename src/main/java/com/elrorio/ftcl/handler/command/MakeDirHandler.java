/*
 * Callback an executor implements to carry out a MakeDirCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface MakeDirHandler extends CommandExecutor {

    void makeRemoteDirectory(MakeDirCommand node) throws Exception;
}
