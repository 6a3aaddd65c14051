package com.elrorio.ftcl.handler.command;

public interface AssignHashedHandler extends CommandExecutor {

    void assignHashedVariable(AssignHashedCommand node) throws Exception;
}
