/*
 * Script option whose integer expression gives a connection timeout in seconds: evaluate resolves
 * the node and passes the number to Timeout.seconds, so 30 yields a 30-second Timeout; accept
 * dispatches to applyConnectionTimeout.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.IntegerNode;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.util.Timeout;

/**
 * The argument is a number of seconds.
 */
public class ConnectionTimeoutOption extends IntegerCommand<ConnectionTimeoutHandler> {

    public ConnectionTimeoutOption(IntegerNode value) {
        super(value);
    }

    public Timeout evaluate(ScriptContext context) throws TemplateException {
        return Timeout.seconds(value.evaluate(context));
    }

    @Override
    public void accept(ConnectionTimeoutHandler handler) throws Exception {
        handler.applyConnectionTimeout(this);
    }
}
