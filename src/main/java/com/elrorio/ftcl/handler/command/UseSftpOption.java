/*
 * Wraps a BooleanNode argument through BooleanCommand and hands itself to
 * UseSftpHandler.applyUseSftp when accepted.
 */
package com.elrorio.ftcl.handler.command;

import com.elrorio.ftcl.template.parse.BooleanNode;

public class UseSftpOption extends BooleanCommand<UseSftpHandler> {

    public UseSftpOption(BooleanNode value) {
        super(value);
    }

    @Override
    public void accept(UseSftpHandler handler) throws Exception {
        handler.applyUseSftp(this);
    }
}
