/*
 * Reuses ArgumentParser's parsing and overrides toSettings, so every transfer it creates uses
 * SFTP.
 */
package com.elrorio.ftcl;

import com.elrorio.filetransfer.Protocol;
import com.elrorio.ftcl.handler.TransferSettings;

/**
 * The SFTP shell's command line: the same settings, always over SFTP.
 */
public class SftpArgumentParser extends ArgumentParser {

    public SftpArgumentParser(String[] args) throws ShellException {
        super(args);
    }

    /**
     * Because the protocol is set after super.toSettings, SFTP wins over any protocol the command
     * line chose.
     */
    protected TransferSettings toSettings() {
        TransferSettings settings = super.toSettings();
        settings.setProtocol(Protocol.SFTP);
        return settings;
    }
}
