/*
 * Holds FTPS-specific connection settings on top of the shared transfer parameters and copies them
 * onto an FtpsTransfer. The constructor hands the common settings to the superclass and stores the
 * FTPS ones, and setters can change any of them later. applyTo lets the superclass apply its part
 * first. Only when the target is an FtpsTransfer does applySpecificTo then copy each non-null FTPS
 * setting across, so a null field leaves the transfer's own value untouched. toString joins the
 * FTPS values with text pieces that decode builds once, when the class loads, and then appends the
 * superclass text.
 */
package com.elrorio.filetransfer;

import com.elrorio.util.DataSize;
import com.elrorio.util.TimeInterval;

import java.io.File;
import java.io.PrintStream;
import java.util.TimeZone;

public class FtpsFileTransferParameters extends FileTransferParameters {

    /**
     * The key file and its password are handed to the transfer together, and the password is used
     * only when this file is non-null.
     */
    protected File clientKeyFile;
    protected String clientKeyFilePassword;

    /**
     * Like the client key pair, this password matters only when the file is non-null.
     */
    protected File serverCertificatesFile;
    protected String serverCertificatesFilePassword;

    /**
     * Boxed types let null mean "not set", and applySpecificTo skips every null setting.
     */
    protected Boolean usePassiveMode;
    protected TransferMode transferMode;
    /**
     * Applied as an int through a cast of getValue(), not as a DataSize.
     */
    protected DataSize transferBlockSize;
    protected String wireEncoding;
    protected Boolean useCompression;
    protected Boolean useEprtCommand;
    protected Boolean useEpsvCommand;
    protected Boolean useIP6AutoDetection;
    protected String natAddress;
    protected TimeZone timeZone;

    // Text pieces used by toString(), stored XOR-encoded
    private static final String[] TO_STRING_PARTS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode("")
    };

    /**
     * XORs each character with one of five fixed keys, chosen by its index mod 5. For example,
     * index 7 gives 7 % 5 = 2, so key 105. Running it twice on the same text returns the input,
     * because XOR with the same key undoes itself.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 41;
                    break;
                default:
                    key = 117;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern() makes equal decoded pieces share one String instance.
        return new String(chars).intern();
    }

    /**
     * The first eleven arguments go straight to the superclass. The FTPS ones are stored as given
     * with no checks, so any of them may be null.
     */
    public FtpsFileTransferParameters(
            Protocol protocol,
            String hostname,
            Integer port,
            TimeInterval timeout,
            String username,
            String password,
            Boolean useDebugMode,
            Boolean keepAlive,
            Boolean trusted,
            PrintStream debugStream,
            File logFile,

            File clientKeyFile,
            String clientKeyFilePassword,
            File serverCertificatesFile,
            String serverCertificatesFilePassword,
            Boolean usePassiveMode,
            TransferMode transferMode,
            DataSize transferBlockSize,
            String wireEncoding,
            Boolean useCompression,
            Boolean useEprtCommand,
            Boolean useEpsvCommand,
            Boolean useIP6AutoDetection,
            String natAddress,
            TimeZone timeZone) {
        super(protocol, hostname, port, timeout, username,
                password, useDebugMode, keepAlive, trusted, debugStream, logFile);

        this.clientKeyFile = clientKeyFile;
        this.clientKeyFilePassword = clientKeyFilePassword;
        this.serverCertificatesFile = serverCertificatesFile;
        this.serverCertificatesFilePassword = serverCertificatesFilePassword;
        this.usePassiveMode = usePassiveMode;
        this.transferMode = transferMode;
        this.transferBlockSize = transferBlockSize;
        this.wireEncoding = wireEncoding;
        this.useCompression = useCompression;
        this.useEprtCommand = useEprtCommand;
        this.useEpsvCommand = useEpsvCommand;
        this.useIP6AutoDetection = useIP6AutoDetection;
        this.natAddress = natAddress;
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

    public File getServerCertificatesFile() {
        return serverCertificatesFile;
    }

    public void setServerCertificatesFile(File serverCertificatesFile) {
        this.serverCertificatesFile = serverCertificatesFile;
    }

    public String getServerCertificatesFilePassword() {
        return serverCertificatesFilePassword;
    }

    public void setServerCertificatesFilePassword(String serverCertificatesFilePassword) {
        this.serverCertificatesFilePassword = serverCertificatesFilePassword;
    }

    public Boolean getUsePassiveMode() {
        return usePassiveMode;
    }

    public void setUsePassiveMode(Boolean usePassiveMode) {
        this.usePassiveMode = usePassiveMode;
    }

    public TransferMode getTransferMode() {
        return transferMode;
    }

    public void setTransferMode(TransferMode transferMode) {
        this.transferMode = transferMode;
    }

    public DataSize getTransferBlockSize() {
        return transferBlockSize;
    }

    public void setTransferBlockSize(DataSize transferBlockSize) {
        this.transferBlockSize = transferBlockSize;
    }

    public String getWireEncoding() {
        return wireEncoding;
    }

    public void setWireEncoding(String wireEncoding) {
        this.wireEncoding = wireEncoding;
    }

    public Boolean getUseCompression() {
        return useCompression;
    }

    public void setUseCompression(Boolean useCompression) {
        this.useCompression = useCompression;
    }

    public Boolean getUseEprtCommand() {
        return useEprtCommand;
    }

    public void setUseEprtCommand(Boolean useEprtCommand) {
        this.useEprtCommand = useEprtCommand;
    }

    public Boolean getUseEpsvCommand() {
        return useEpsvCommand;
    }

    public void setUseEpsvCommand(Boolean useEpsvCommand) {
        this.useEpsvCommand = useEpsvCommand;
    }

    public Boolean getUseIP6AutoDetection() {
        return useIP6AutoDetection;
    }

    public void setUseIP6AutoDetection(Boolean useIP6AutoDetection) {
        this.useIP6AutoDetection = useIP6AutoDetection;
    }

    public String getNatAddress() {
        return natAddress;
    }

    public void setNatAddress(String natAddress) {
        this.natAddress = natAddress;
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
        // Other transfer types get only the superclass settings, and no error is raised for them.
        if (fileTransfer instanceof FtpsTransfer)
            applySpecificTo((FtpsTransfer) fileTransfer);
    }

    /**
     * Settings are applied in a fixed order: certificates first, then connection options. If a
     * setter throws FileTransferException, the rest are skipped and the ones already applied stay
     * on the transfer.
     */
    public void applySpecificTo(FtpsTransfer fileTransfer) throws FileTransferException {
        if (clientKeyFile != null)
            fileTransfer.setClientCertificates(clientKeyFile.getAbsolutePath(), clientKeyFilePassword);

        if (serverCertificatesFile != null)
            fileTransfer.setServerCertificates(serverCertificatesFile.getAbsolutePath(), serverCertificatesFilePassword);

        if (usePassiveMode != null)
            fileTransfer.setPassive(usePassiveMode);

        if (transferMode != null)
            transferMode.applyTo(fileTransfer);

        if (transferBlockSize != null)
            fileTransfer.setBlockTransferSize((int) transferBlockSize.getValue());

        if (wireEncoding != null)
            fileTransfer.setWireEncoding(wireEncoding);

        if (useCompression != null)
            fileTransfer.setCompression(useCompression);

        if (useEprtCommand != null)
            fileTransfer.setUseEPRT(useEprtCommand);

        if (useEpsvCommand != null)
            fileTransfer.setUseEPSV(useEpsvCommand);

        if (useIP6AutoDetection != null)
            fileTransfer.setAutoDetectIpv6(useIP6AutoDetection);

        if (natAddress != null)
            fileTransfer.setNATAddress(natAddress);


        if (timeZone != null)
            fileTransfer.setTimeZone(timeZone);
    }

    @Override
    public String toString() {
        // String concatenation prints null fields as "null". The pieces are used out of index
        // order, and wireEncoding and natAddress are each followed by a single quote. The key
        // files and passwords held by this class are left out.
        return TO_STRING_PARTS[4] + usePassiveMode + TO_STRING_PARTS[5] + transferMode + TO_STRING_PARTS[0] + transferBlockSize + TO_STRING_PARTS[7] + wireEncoding + '\'' + TO_STRING_PARTS[6] + useCompression + TO_STRING_PARTS[3] + useEprtCommand + TO_STRING_PARTS[10] + useEpsvCommand + TO_STRING_PARTS[8] + useIP6AutoDetection + TO_STRING_PARTS[9] + natAddress + '\'' + TO_STRING_PARTS[2] + timeZone + TO_STRING_PARTS[1] + super.toString();
    }
}
