/*
 * Holds a session's optional settings on top of FileTransferParameters. Script commands and the
 * command line fill them through the constructor or the setters, and applyTo copies onto a
 * FileTransfer only the settings that are set. A null field means the setting was never given, so
 * the transfer keeps its own value for it. Settings that belong to one protocol are applied only
 * when the transfer is of the matching class; on other transfers they are skipped without error.
 */
package com.elrorio.ftcl.handler;

import com.elrorio.filetransfer.AftpFileTransfer;
import com.elrorio.filetransfer.AftpSecurityMode;
import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.filetransfer.FileTransferParameters;
import com.elrorio.filetransfer.Protocol;
import com.elrorio.filetransfer.SftpTransfer;
import com.elrorio.filetransfer.TransferMode;
import com.elrorio.util.Quantity;
import com.elrorio.util.TimeInterval;
import com.elrorio.util.Timeout;

import java.io.File;
import java.io.PrintStream;

/**
 * The settings of a file-transfer session, as the script commands and the shell's command line set them.
 * The transfer factory builds the transfer from them; {@link #applyTo(FileTransfer)} puts them on it.
 */
public class TransferSettings extends FileTransferParameters {

    /**
     * The fields are objects, not primitives, so that null can mark a setting that was never
     * given.
     */
    protected TransferMode transferMode;
    protected Boolean passive;
    protected String wireEncoding;
    protected File clientKeyFile;
    protected Quantity byteLimit;
    protected Quantity byteOffset;
    protected AftpSecurityMode securityMode;
    protected Boolean booleanSetting;
    protected String[] stringList;
    protected Long integerValue;
    protected File localDirectory;

    public TransferSettings() {
        // Every setting starts unset, but the main constructor still gives the parameters
        // System.out as the debug stream.
        this(null, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, null, null, null);
    }

    public TransferSettings(Protocol protocol, String hostname, Integer port, TimeInterval timeout,
            String username, String password, File logFile, TransferMode transferMode, Boolean passive,
            String wireEncoding, Boolean useDebugMode, File clientKeyFile, PrintStream debugStream,
            Boolean keepAlive, Quantity byteLimit, Quantity byteOffset, AftpSecurityMode securityMode,
            Boolean booleanSetting, String[] stringList, Long integerValue, File localDirectory, Boolean trusted) {
        // The superclass takes its arguments in a different order from this constructor's list,
        // and a null debugStream is replaced by System.out, so a stream is always passed on.
        super(protocol, hostname, port, timeout, username, password, useDebugMode, keepAlive, trusted,
                debugStream != null ? debugStream : System.out, logFile);
        this.transferMode = transferMode;
        this.passive = passive;
        this.wireEncoding = wireEncoding;
        this.clientKeyFile = clientKeyFile;
        this.byteLimit = byteLimit;
        this.byteOffset = byteOffset;
        this.securityMode = securityMode;
        this.booleanSetting = booleanSetting;
        this.stringList = stringList;
        this.integerValue = integerValue;
        this.localDirectory = localDirectory;
    }

    /**
     * Stores the value through the inherited setTimeout, so the script's connection-timeout option
     * and the generic timeout end up in the same place.
     */
    public void setConnectionTimeout(Timeout connectionTimeout) {
        setTimeout(connectionTimeout);
    }

    public void setTransferMode(TransferMode transferMode) {
        this.transferMode = transferMode;
    }

    /**
     * The parameter is primitive, so after this call passive can no longer be null and applyTo
     * will always pass it on; setBooleanSetting and setIntegerValue behave the same way.
     */
    public void setPassive(boolean passive) {
        this.passive = passive;
    }

    public void setWireEncoding(String wireEncoding) {
        this.wireEncoding = wireEncoding;
    }

    public void setByteLimit(Quantity byteLimit) {
        this.byteLimit = byteLimit;
    }

    public void setByteOffset(Quantity byteOffset) {
        this.byteOffset = byteOffset;
    }

    public void setSecurityMode(AftpSecurityMode securityMode) {
        this.securityMode = securityMode;
    }

    public void setBooleanSetting(boolean booleanSetting) {
        this.booleanSetting = booleanSetting;
    }

    public void setStringList(String[] stringList) {
        this.stringList = stringList;
    }

    public void setIntegerValue(long integerValue) {
        this.integerValue = integerValue;
    }

    public void setLocalDirectory(File localDirectory) {
        this.localDirectory = localDirectory;
    }

    /**
     * Puts the generic settings and those that are set of passive mode, wire encoding, transfer mode and local
     * directory on the transfer, the client key file on an SFTP transfer and the security mode on an AFTP one.
     */
    @Override
    public void applyTo(FileTransfer fileTransfer) throws FileTransferException {
        // The generic settings are applied first, then the specific ones in the order below.
        super.applyTo(fileTransfer);

        if (passive != null)
            fileTransfer.setPassive(passive);

        if (wireEncoding != null)
            fileTransfer.setWireEncoding(wireEncoding);

        // The mode applies itself, as TypeCommand also does, so both paths set the mode in the
        // same way.
        if (transferMode != null)
            transferMode.applyTo(fileTransfer);

        if (localDirectory != null)
            fileTransfer.setLocalDir(localDirectory);

        // The key file is applied only to an SftpTransfer, with null as the second argument, and
        // is silently skipped for any other transfer; only the constructor sets this field.
        if (clientKeyFile != null && fileTransfer instanceof SftpTransfer)
            ((SftpTransfer) fileTransfer).setClientKeyFile(clientKeyFile, null);

        // The security mode is applied only to an AftpFileTransfer; other transfers skip it
        // without error.
        if (securityMode != null && fileTransfer instanceof AftpFileTransfer)
            ((AftpFileTransfer) fileTransfer).setSecurityMode(securityMode);
    }
}
