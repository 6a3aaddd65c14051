/*
 * Script command holding a source value and a target value; accept dispatches it to
 * AppendUploadHandler.appendUpload, which carries it out.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class AppendUploadCommand extends TargetCommand<AppendUploadHandler> {

    public AppendUploadCommand(StringValue source, StringValue target) {
        super(source, target);
    }

    @Override
    public void accept(AppendUploadHandler handler) throws Exception {
        handler.appendUpload(this);
    }
}
