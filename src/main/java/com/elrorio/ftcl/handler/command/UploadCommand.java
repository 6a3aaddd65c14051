/*
 * Carries a source argument and an optional target and hands itself to UploadHandler.uploadFile
 * when accepted.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.handler.command.value.StringValue;

public class UploadCommand extends TargetCommand<UploadHandler> {

    public UploadCommand(StringValue source) {
        // The one-argument form leaves the target null, so hasTarget returns false and
        // evaluateTarget must not be called.
        super(source, null);
    }

    public UploadCommand(StringValue source, StringValue target) {
        super(source, target);
    }

    @Override
    public void accept(UploadHandler handler) throws Exception {
        handler.uploadFile(this);
    }
}
