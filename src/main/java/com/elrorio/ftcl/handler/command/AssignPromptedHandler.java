/*
 * Callback an executor implements to carry out an AssignPromptedCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface AssignPromptedHandler extends CommandExecutor {

    void assignPromptedVariable(AssignPromptedCommand node) throws Exception;
}
