/*
 * Takes a text argument that names a TransferMode constant and hands itself to
 * TransferModeHandler.applyTransferMode when accepted.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.filetransfer.TransferMode;
import com.elrorio.ftcl.handler.command.value.StringValue;

public class TransferModeOption extends ConstantCommand<TransferModeHandler, TransferMode> {

    public TransferModeOption(StringValue value) {
        // The candidates are all TransferMode values, matched through each constant's name field.
        super(TransferMode.values(), mode -> mode.name, value);
    }

    @Override
    public void accept(TransferModeHandler handler) throws Exception {
        handler.applyTransferMode(this);
    }
}
