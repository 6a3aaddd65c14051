/*
 * Carries one text argument and hands itself to UploadDirHandler.uploadDirectory when accepted; a
 * null argument is rejected.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class UploadDirCommand extends StringCommand<UploadDirHandler> {

    public UploadDirCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(UploadDirHandler handler) throws Exception {
        handler.uploadDirectory(this);
    }
}
