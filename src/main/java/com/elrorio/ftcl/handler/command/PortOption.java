/*
 * Carries an integer argument and hands itself to PortHandler.applyPort when accepted.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.IntegerNode;
import com.elrorio.ftcl.template.parse.TemplateException;

public class PortOption extends IntegerCommand<PortHandler> {

    public PortOption(IntegerNode value) {
        super(value);
    }

    /**
     * Returns whatever the IntegerNode evaluates to for the given context; no range check is made
     * here.
     */
    public Integer evaluate(ScriptContext context) throws TemplateException {
        return value.evaluate(context);
    }

    @Override
    public void accept(PortHandler handler) throws Exception {
        handler.applyPort(this);
    }
}
