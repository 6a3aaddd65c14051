/*
 * Script option with one string value, the host name; accept dispatches it to
 * HostnameHandler.applyHostname.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class HostnameOption extends StringCommand<HostnameHandler> {

    public HostnameOption(StringValue value) {
        super(value);
    }

    @Override
    public void accept(HostnameHandler handler) throws Exception {
        handler.applyHostname(this);
    }
}
