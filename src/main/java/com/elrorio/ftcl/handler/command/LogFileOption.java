/*
 * Script option with one string value, the log file; accept dispatches it to
 * LogFileHandler.applyLogFile.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class LogFileOption extends StringCommand<LogFileHandler> {

    public LogFileOption(StringValue value) {
        super(value);
    }

    @Override
    public void accept(LogFileHandler handler) throws Exception {
        handler.applyLogFile(this);
    }
}
