package com.elrorio.filetransfer;

import com.elrorio.util.Duration;
import com.elrorio.util.TimeInterval;

import java.io.File;
import java.io.PrintStream;
import java.util.TimeZone;

public class SftpFileTransferParameters extends FileTransferParameters {

    protected File clientKeyFile;
    protected String clientKeyFilePassword;
    protected TransferMode transferMode;
    protected Duration uploadBlockSize;
    protected Duration downloadBlockSize;
    protected String wireEncoding;
    protected TimeZone timeZone;

    // Obfuscated text pieces used by toString(), decoded at class load.
    private static final String[] TO_STRING_PARTS;

    static {
        String[] parts = new String[8];
        parts[0] = decode("");
        parts[1] = decode("");
        parts[2] = decode("");
        parts[3] = decode("");
        parts[4] = decode("");
        parts[5] = decode("");
        parts[6] = decode("");
        parts[7] = decode("");
        TO_STRING_PARTS = parts;
    }

    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 49;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 71;
                    break;
                case 3:
                    mask = 5;
                    break;
                default:
                    mask = 99;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public SftpFileTransferParameters(String hostname, Integer port, TimeInterval timeout, String username, String password,
            Boolean useDebugMode, Boolean keepAlive, Boolean trusted, PrintStream debugStream,
            File logFile, File clientKeyFile, String clientKeyFilePassword, TransferMode transferMode,
            Duration uploadBlockSize, Duration downloadBlockSize, String wireEncoding, TimeZone timeZone) {
        super(Protocol.SFTP, hostname, port, timeout, username, password, useDebugMode, keepAlive, trusted,
                debugStream, logFile);
        this.clientKeyFile = clientKeyFile;
        this.clientKeyFilePassword = clientKeyFilePassword;
        this.transferMode = transferMode;
        this.uploadBlockSize = uploadBlockSize;
        this.downloadBlockSize = downloadBlockSize;
        this.wireEncoding = wireEncoding;
        this.timeZone = timeZone;
    }

    public File getClientKeyFile() {
        return clientKeyFile;
    }

    public void setClientKeyFile(File clientKeyFile) {
        this.clientKeyFile = clientKeyFile;
    }

    public String getClientKeyFilePassword() {
        return clientKeyFilePassword;
    }

    public void setClientKeyFilePassword(String clientKeyFilePassword) {
        this.clientKeyFilePassword = clientKeyFilePassword;
    }

    public TransferMode getTransferMode() {
        return transferMode;
    }

    public void setTransferMode(TransferMode transferMode) {
        this.transferMode = transferMode;
    }

    public Duration getUploadBlockSize() {
        return uploadBlockSize;
    }

    public void setUploadBlockSize(Duration uploadBlockSize) {
        this.uploadBlockSize = uploadBlockSize;
    }

    public Duration getDownloadBlockSize() {
        return downloadBlockSize;
    }

    public void setDownloadBlockSize(Duration downloadBlockSize) {
        this.downloadBlockSize = downloadBlockSize;
    }

    public String getWireEncoding() {
        return wireEncoding;
    }

    public void setWireEncoding(String wireEncoding) {
        this.wireEncoding = wireEncoding;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    @Override
    public void applyTo(FileTransfer fileTransfer) throws FileTransferException {
        super.applyTo(fileTransfer);

        if (!(fileTransfer instanceof SftpTransfer)) {
            return;
        }

        applySpecificTo((SftpTransfer) fileTransfer);
    }

    public void applySpecificTo(SftpTransfer sftpTransfer) throws FileTransferException {
        if (clientKeyFile != null) {
            sftpTransfer.setClientKeyFile(clientKeyFile, clientKeyFilePassword);
        }

        if (transferMode != null) {
            transferMode.applyTo(sftpTransfer);
        }

        if (uploadBlockSize != null) {
            sftpTransfer.setUploadBlockSize((int)uploadBlockSize.getValue());
        }

        if (downloadBlockSize != null) {
            sftpTransfer.setDownloadBlockSize((int)downloadBlockSize.getValue());
        }

        if (wireEncoding != null) {
            sftpTransfer.setWireEncoding(wireEncoding);
        }

        if (timeZone != null) {
            sftpTransfer.setTimeZone(timeZone);
        }
    }

    @Override
    public String toString() {
        return TO_STRING_PARTS[0] +
                clientKeyFile  + '\'' +
                TO_STRING_PARTS[3] + (clientKeyFilePassword == null ? null : "****") + '\'' +
                TO_STRING_PARTS[6] + transferMode  +
                TO_STRING_PARTS[2] + uploadBlockSize  +
                TO_STRING_PARTS[1] + downloadBlockSize  +
                TO_STRING_PARTS[4] + wireEncoding  + '\'' +
                TO_STRING_PARTS[7] + timeZone  +
                TO_STRING_PARTS[5] + super.toString();
    }
}
