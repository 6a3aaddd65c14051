/*
 * Boolean script option whose accept dispatches to applyBooleanSetting; the handler receives the
 * node itself and can call evaluate on it.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.BooleanNode;

public class BooleanSettingOption extends BooleanCommand<BooleanSettingHandler> {

    public BooleanSettingOption(BooleanNode value) {
        super(value);
    }

    @Override
    public void accept(BooleanSettingHandler handler) throws Exception {
        handler.applyBooleanSetting(this);
    }
}
