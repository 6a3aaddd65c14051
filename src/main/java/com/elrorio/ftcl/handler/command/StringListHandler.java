package com.elrorio.ftcl.handler.command;

public interface StringListHandler extends CommandExecutor {

    void applyOptions(StringListOption node) throws Exception;
}
