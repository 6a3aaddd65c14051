/*
 * Callback an executor implements to apply a ByteLimitOption.
 */
package com.elrorio.ftcl.handler.command;

public interface ByteLimitHandler extends CommandExecutor {

    void applyByteLimit(ByteLimitOption node) throws Exception;
}
