package com.elrorio.ftcl.handler.command;

public interface IntegerHandler extends CommandExecutor {

    void applyInteger(IntegerOption node) throws Exception;
}
