package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.IntegerNode;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.util.Flag;

/**
 * The argument is a number, made a {@link Flag} by {@link Flag#of}.
 */
public class ByteOffsetOption extends IntegerCommand<ByteOffsetHandler> {

    public ByteOffsetOption(IntegerNode value) {
        super(value);
    }

    public Flag evaluate(ScriptContext context) throws TemplateException {
        return Flag.of(value.evaluate(context));
    }

    @Override
    public void accept(ByteOffsetHandler handler) throws Exception {
        handler.applyByteOffset(this);
    }
}
