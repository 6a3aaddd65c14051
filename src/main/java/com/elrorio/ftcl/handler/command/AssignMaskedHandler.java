/*
 * Callback an executor implements to carry out an AssignMaskedCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface AssignMaskedHandler extends CommandExecutor {

    void assignMaskedVariable(AssignMaskedCommand node) throws Exception;
}
