/*
 * Receives RemoveLocalDirCommand nodes through removeLocalDirectory, which the command's accept
 * calls.
 */
package com.elrorio.ftcl.handler.command;

public interface RemoveLocalDirHandler extends CommandExecutor {

    void removeLocalDirectory(RemoveLocalDirCommand node) throws Exception;
}
