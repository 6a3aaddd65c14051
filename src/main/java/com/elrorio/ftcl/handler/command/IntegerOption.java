/*
 * Plain integer script option: evaluate returns the node's Integer unchanged, without the Quantity
 * or Timeout wrapping the other integer options use; accept dispatches to
 * IntegerHandler.applyIntegerValue.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.IntegerNode;
import com.elrorio.ftcl.template.parse.TemplateException;

public class IntegerOption extends IntegerCommand<IntegerHandler> {

    public IntegerOption(IntegerNode value) {
        super(value);
    }

    public Integer evaluate(ScriptContext context) throws TemplateException {
        return value.evaluate(context);
    }

    @Override
    public void accept(IntegerHandler handler) throws Exception {
        handler.applyIntegerValue(this);
    }
}
