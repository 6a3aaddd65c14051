/*
 * Callback an executor implements to apply a BooleanSettingOption.
 */
package com.elrorio.ftcl.handler.command;

public interface BooleanSettingHandler extends CommandExecutor {

    void applyBooleanSetting(BooleanSettingOption node) throws Exception;
}
