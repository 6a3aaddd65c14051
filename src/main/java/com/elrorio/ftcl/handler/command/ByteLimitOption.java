/*
 * Script option whose integer expression becomes a byte limit: evaluate resolves the node against
 * the context and wraps the number with Quantity.of, so 1024 yields Quantity.of(1024); accept
 * dispatches to ByteLimitHandler.applyByteLimit.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.IntegerNode;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.util.Quantity;

/**
 * The argument is a number, made a {@link Quantity} by {@link Quantity#of}.
 */
public class ByteLimitOption extends IntegerCommand<ByteLimitHandler> {

    public ByteLimitOption(IntegerNode value) {
        super(value);
    }

    public Quantity evaluate(ScriptContext context) throws TemplateException {
        return Quantity.of(value.evaluate(context));
    }

    @Override
    public void accept(ByteLimitHandler handler) throws Exception {
        handler.applyByteLimit(this);
    }
}
