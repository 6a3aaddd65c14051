/*
 * Callback an executor implements to carry out an AssignCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface AssignHandler extends CommandExecutor {

    void assignVariable(AssignCommand node) throws Exception;
}
