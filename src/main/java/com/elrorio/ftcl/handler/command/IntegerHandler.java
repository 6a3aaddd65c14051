/*
 * Callback an executor implements to apply an IntegerOption.
 */
package com.elrorio.ftcl.handler.command;

public interface IntegerHandler extends CommandExecutor {

    void applyIntegerValue(IntegerOption node) throws Exception;
}
