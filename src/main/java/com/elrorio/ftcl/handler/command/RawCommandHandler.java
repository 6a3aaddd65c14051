/*
 * Receives RawCommand nodes through issueCommand, which the command's accept calls.
 */
package com.elrorio.ftcl.handler.command;

public interface RawCommandHandler extends CommandExecutor {

    void issueCommand(RawCommand node) throws Exception;
}
