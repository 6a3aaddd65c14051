/*
 * Callback an executor implements to carry out a ListCommand.
 */
package com.elrorio.ftcl.handler.command;

public interface ListHandler extends CommandExecutor {

    void listDirectory(ListCommand node) throws Exception;
}
