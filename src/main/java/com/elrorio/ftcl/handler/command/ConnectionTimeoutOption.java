package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.IntegerNode;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.util.Timeout;
import com.elrorio.util.Validation;

/**
 * The argument is a number of seconds.
 */
public class ConnectionTimeoutOption extends ScriptCommand<ConnectionTimeoutHandler> {

    private final IntegerNode value;

    public ConnectionTimeoutOption(IntegerNode value) {
        Validation.checkNotNull(value);
        this.value = value;
    }

    public Timeout evaluate(ScriptContext context) throws TemplateException {
        return Timeout.seconds(value.evaluate(context));
    }

    @Override
    public void accept(ConnectionTimeoutHandler handler) throws Exception {
        handler.applyConnectionTimeout(this);
    }
}
