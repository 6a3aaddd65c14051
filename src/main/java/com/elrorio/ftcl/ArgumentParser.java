/*
 * Parses the shell's arguments once into a ShellConfig and keeps host and password in their own
 * fields, so the shell can fill them in later. It then builds a FileTransfer from the config's
 * settings with those two fields laid over them.
 */
package com.elrorio.ftcl;

import com.elrorio.filetransfer.ComponentFileTransferFactory;
import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.OperationException;
import com.elrorio.ftcl.handler.TransferSettings;
import com.elrorio.util.prompt.options.OptionException;

/**
 * The shell's command line, read as a {@link ShellConfig}; host and password may be set later
 * (the shell asks for them when the command line lacks them).
 */
public class ArgumentParser {

    protected final ShellConfig config;
    private String host;
    private String password;

    public ArgumentParser(String[] args) throws ShellException {
        try {
            config = ShellConfig.fromArgs(args);
        } catch (OptionException e) {
            throw new ShellException(e.getMessage());
        }
        // Copied out, so setHost and setPassword change these fields and leave config untouched.
        host = config.host;
        password = config.password;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public FileTransfer createTransfer() throws OperationException {
        return ComponentFileTransferFactory.defaultFactory().transferFor(toSettings());
    }

    /**
     * Host and password are set after toSessionSettings, so the current field values, even null,
     * replace any the settings already had.
     */
    protected TransferSettings toSettings() {
        TransferSettings settings = config.toSessionSettings();
        settings.setHostname(host);
        settings.setPassword(password);
        return settings;
    }
}
