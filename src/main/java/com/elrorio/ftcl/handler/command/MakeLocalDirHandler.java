/*
 * Receives MakeLocalDirCommand nodes through makeLocalDirectory, which the command's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface MakeLocalDirHandler extends CommandExecutor {

    void makeLocalDirectory(MakeLocalDirCommand node) throws Exception;
}
