/*
 * Takes a text argument that names a Protocol constant and hands itself to
 * ProtocolHandler.applyProtocol when accepted.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.filetransfer.Protocol;
import com.elrorio.ftcl.handler.command.value.StringValue;

public class ProtocolOption extends ConstantCommand<ProtocolHandler, Protocol> {

    public ProtocolOption(StringValue value) {
        // The candidates are all Protocol values, matched through each constant's name field.
        super(Protocol.values(), protocol -> protocol.name, value);
    }

    @Override
    public void accept(ProtocolHandler handler) throws Exception {
        handler.applyProtocol(this);
    }
}
