package com.elrorio.ftcl.handler.command;

public interface BooleanSettingHandler extends CommandExecutor {

    void applyOption(BooleanSettingOption node) throws Exception;
}
