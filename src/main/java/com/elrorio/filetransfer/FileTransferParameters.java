/*
 * Holds connection and session settings as a mutable bean. Factories read the host, port and
 * credentials to construct a transfer and then call applyTo. Boxed fields use null for "not set",
 * so applyTo overrides only what was given and leaves the transfer's own defaults alone.
 */
package com.elrorio.filetransfer;

import com.elrorio.util.TimeInterval;

import java.io.File;
import java.io.PrintStream;

/**
 * The settings a {@link FileTransferFactory} builds a {@link FileTransfer} from: the protocol, where to connect,
 * who logs in, and the generic settings {@link #applyTo(FileTransfer)} puts on the new transfer. Subclasses carry
 * the settings of one protocol.
 */
public class FileTransferParameters {

    protected Protocol protocol;
    protected String hostname;
    /**
     * Null lets the factory choose: AftpFileTransferFactory uses the AFTP default port, and
     * FtpTransfer passes 0 to its engine.
     */
    protected Integer port;
    protected TimeInterval timeout;
    protected String username;
    protected String password;
    protected Boolean useDebugMode;
    protected Boolean keepAlive;
    protected Boolean trusted;
    protected PrintStream debugStream;
    protected File logFile;

    /**
     * No argument is checked; nulls are kept as given.
     */
    public FileTransferParameters(Protocol protocol, String hostname, Integer port, TimeInterval timeout,
            String username, String password, Boolean useDebugMode, Boolean keepAlive, Boolean trusted,
            PrintStream debugStream, File logFile) {
        this.protocol = protocol;
        this.hostname = hostname;
        this.port = port;
        this.timeout = timeout;
        this.username = username;
        this.password = password;
        this.useDebugMode = useDebugMode;
        this.keepAlive = keepAlive;
        this.trusted = trusted;
        this.debugStream = debugStream;
        this.logFile = logFile;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public void setProtocol(Protocol protocol) {
        this.protocol = protocol;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    /** The port to connect to, or null for the protocol's default. */
    public Integer getPort() {
        return port;
    }

    /**
     * Takes a primitive, so once a port is set this setter cannot return it to null.
     */
    public void setPort(int port) {
        this.port = port;
    }

    public TimeInterval getTimeout() {
        return timeout;
    }

    public void setTimeout(TimeInterval timeout) {
        this.timeout = timeout;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public Boolean getUseDebugMode() {
        return useDebugMode;
    }

    public void setUseDebugMode(boolean useDebugMode) {
        this.useDebugMode = useDebugMode;
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    public PrintStream getDebugStream() {
        return debugStream;
    }

    public void setDebugStream(PrintStream debugStream) {
        this.debugStream = debugStream;
    }

    public File getLogFile() {
        return logFile;
    }

    public void setLogFile(File logFile) {
        this.logFile = logFile;
    }

    /**
     * Puts the generic settings that are set (timeout, debug mode, debug stream) on the transfer.
     */
    public void applyTo(FileTransfer fileTransfer) throws FileTransferException {
        // Converted with toMillis; FtpTransfer then clamps any value beyond Integer.MAX_VALUE.
        if (timeout != null)
            fileTransfer.setTimeout(timeout.toMillis());

        if (useDebugMode != null)
            fileTransfer.setDebug(useDebugMode);

        // In FtpTransfer, setDebugStream reapplies the debug flag, so the order of these two calls
        // does not change the outcome.
        if (debugStream != null)
            fileTransfer.setDebugStream(debugStream);
    }

}
