package com.elrorio.ftcl.handler.command;

public interface AssignEncodedHandler extends CommandExecutor {

    void assignEncodedVariable(AssignEncodedCommand node) throws Exception;
}
