/*
 * Takes a text argument that names an AftpSecurityMode constant and hands itself to
 * SecurityModeHandler.applySecurityMode when accepted.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.filetransfer.AftpSecurityMode;
import com.elrorio.ftcl.handler.command.value.StringValue;

public class SecurityModeOption extends ConstantCommand<SecurityModeHandler, AftpSecurityMode> {

    public SecurityModeOption(StringValue value) {
        // The candidates are all AftpSecurityMode values, matched through each constant's name
        // field.
        super(AftpSecurityMode.values(), mode -> mode.name, value);
    }

    @Override
    public void accept(SecurityModeHandler handler) throws Exception {
        handler.applySecurityMode(this);
    }
}
