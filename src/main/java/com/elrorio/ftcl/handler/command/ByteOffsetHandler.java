/*
 * Callback an executor implements to apply a ByteOffsetOption.
 */
package com.elrorio.ftcl.handler.command;

public interface ByteOffsetHandler extends CommandExecutor {

    void applyByteOffset(ByteOffsetOption node) throws Exception;
}
