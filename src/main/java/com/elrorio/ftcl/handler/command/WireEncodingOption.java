/*
 * Carries one text argument and, when accepted, hands itself to
 * WireEncodingHandler.applyWireEncoding; StringCommand rejects a null argument.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class WireEncodingOption extends StringCommand<WireEncodingHandler> {

    public WireEncodingOption(StringValue value) {
        super(value);
    }

    @Override
    public void accept(WireEncodingHandler handler) throws Exception {
        handler.applyWireEncoding(this);
    }
}
