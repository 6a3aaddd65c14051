/*
 * Script option whose integer expression becomes a byte offset: evaluate resolves the node against
 * the context and wraps the number with Quantity.of, so 512 yields Quantity.of(512); accept
 * dispatches to ByteOffsetHandler.applyByteOffset.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.IntegerNode;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.util.Quantity;

/**
 * The argument is a number, made a {@link Quantity} by {@link Quantity#of}.
 */
public class ByteOffsetOption extends IntegerCommand<ByteOffsetHandler> {

    public ByteOffsetOption(IntegerNode value) {
        super(value);
    }

    public Quantity evaluate(ScriptContext context) throws TemplateException {
        return Quantity.of(value.evaluate(context));
    }

    @Override
    public void accept(ByteOffsetHandler handler) throws Exception {
        handler.applyByteOffset(this);
    }
}
