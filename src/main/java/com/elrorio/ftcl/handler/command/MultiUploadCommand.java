/*
 * Carries one text argument and hands itself to MultiUploadHandler.multiUpload when accepted; a
 * null argument is rejected.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class MultiUploadCommand extends StringCommand<MultiUploadHandler> {

    public MultiUploadCommand(StringValue value) {
        super(value);
    }

    @Override
    public void accept(MultiUploadHandler handler) throws Exception {
        handler.multiUpload(this);
    }
}
