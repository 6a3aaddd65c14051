/*
 * Script option with one string value, the debug file; accept dispatches it to
 * DebugFileHandler.applyDebugFile.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class DebugFileOption extends StringCommand<DebugFileHandler> {

    public DebugFileOption(StringValue value) {
        super(value);
    }

    @Override
    public void accept(DebugFileHandler handler) throws Exception {
        handler.applyDebugFile(this);
    }
}
