/*
 * Implements the FileTransfer interface on top of a FileClient built by TransferClient, resolving
 * relative local and remote names against a current local directory and a current remote directory
 * held in fields. Setters only store configuration; initFileService reads it on each connect, and
 * most remote methods need that client, so connect must come first. Remote methods resolve their
 * path with makeAbsoluteRemotePath, call the client, wrap failures in FileTransferException and,
 * on success, notify the registered listeners through raiseEvent. Transfers wrap streams to count
 * bytes. Progress comes either from the wrapping stream when compression is chosen, or from a
 * TransferProgressListener fed by the client otherwise. Directory transfers are delegated to
 * operation objects kept so they can be cancelled.
 */
package com.elrorio.filetransfer;

import com.elrorio.inet.client.CompressionDecisionService;
import com.elrorio.inet.client.ConfiguredCompressionDecisionService;
import com.elrorio.inet.client.DefaultCompressionDecisionService;
import com.elrorio.inet.client.FileClient;
import com.elrorio.inet.client.NullProgressListener;
import com.elrorio.inet.client.ProgressListener;
import com.elrorio.inet.client.TransferClient;
import com.elrorio.inet.client.TransferException;
import com.elrorio.inet.client.protocol.ConnectionProtectionService;
import com.elrorio.inet.client.protocol.ClientConfig;
import com.elrorio.inet.client.protocol.Credentials;
import com.elrorio.inet.client.protocol.FileDigest;
import com.elrorio.inet.client.protocol.FileInfoComparator;
import com.elrorio.inet.client.protocol.ProtectionException;
import com.elrorio.inet.client.protocol.SslProtectionService;
import com.elrorio.inet.transfer.session.Failure;
import com.elrorio.inet.transfer.session.FileInfo;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.util.CollectionUtils;
import com.elrorio.util.Directories;
import com.elrorio.util.ElapsedTimer;
import com.elrorio.util.Enumerations;
import com.elrorio.util.Quantity;
import com.elrorio.util.IoSupport;
import com.elrorio.util.NamedThreadFactory;
import com.elrorio.util.Preconditions;
import com.elrorio.util.PublicApi;
import com.elrorio.util.TimeInterval;
import com.elrorio.util.UnitFormatter;
import com.elrorio.util.filter.FileNameFilter;
import com.elrorio.util.filter.FilterFactory;
import com.elrorio.util.filter.RegexFilterFactory;
import com.elrorio.util.logging.LoggingSupport;
import com.elrorio.util.logging.RecordFormatter;
import com.elrorio.util.logging.StreamLogHandler;
import com.elrorio.util.net.ConnectOptions;
import com.elrorio.util.net.DefaultMessageStream;
import com.elrorio.util.net.NetAddress;
import com.elrorio.util.j.ssl.SslContexts;
import com.elrorio.util.resource.ByteCountingInputStream;
import com.elrorio.util.resource.ByteCountingOutputStream;
import com.elrorio.util.resource.OffsetFileInputStream;
import com.elrorio.util.resource.OffsetFileOutputStream;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.KeyStore;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HandshakeCompletedEvent;
import javax.net.ssl.HandshakeCompletedListener;
import javax.net.ssl.SSLContext;

@PublicApi
public class AftpFileTransfer implements FileTransfer {

    public static final int DEFAULT_PORT = 3000;
    public static final Long DEFAULT_COMPRESSION_MIN_FILE_SIZE = 10485760L;
    public static final String[] DEFAULT_COMPRESSION_EXCLUDED_EXTENSIONS =
            {decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")),
                    decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")),
                    decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")),
                    decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")),
                    decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")),
                    decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")),
                    decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")),
                    decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")),
                    decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")),
                    decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")),
                    decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")),
                    decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars("")), decode(stringToChars(""))};


    private static final String ROOT_PATH = "";
    private static final String FILE_SEPARATOR = "";
    /**
     * PATH_TEMPLATE is the String.format pattern makeAbsoluteRemotePath uses to join a base
     * directory and a child name, and FILE_LISTING_TEMPLATE is the MessageFormat pattern
     * formatRemoteFile fills with the fields of one listing line.
     */
    private static final String PATH_TEMPLATE = decode(stringToChars(""));
    private static final String FILE_LISTING_TEMPLATE = decode(stringToChars(""));

    /**
     * Ten minutes; connectOptions turns it into milliseconds for the connection, and setTimeout
     * replaces it with a value given in milliseconds.
     */
    private static final TimeInterval DEFAULT_TIMEOUT = TimeInterval.ofMinutes(10L);
    /**
     * One shared instance is installed by the validating constructor, so every instance built that
     * way starts with the same decision service until setCompressionDecision replaces it.
     */
    private static final CompressionDecisionService DEFAULT_COMPRESSION_DECISION_SERVICE = new DefaultCompressionDecisionService();
    private static final String DEFAULT_DATA_PROTECTION_ALGORITHM = decode(stringToChars(""));
    private static final int DEFAULT_DATA_PROTECTION_KEY_LENGTH = 16;
    /**
     * 45000 kbit/s, the starting value of both downloadRate and uploadRate, handed to
     * TransferClient.create on connect.
     */
    private static final Quantity DEFAULT_BIT_RATE = Quantity.ofKilobitsPerSecond(45000L);
    private static final boolean DEFAULT_USE_CONGESTION_CONTROL = true;
    private static final File DEFAULT_LOCAL_DIRECTORY = new File(FILE_SEPARATOR);

    /**
     * Turns the filter strings of getLocalDirListing(String) into regular-expression filters, so
     * local filters use regex syntax just as the remote name matching in getDirListing does.
     */
    private static final FilterFactory REGEX_FACTORY = new RegexFilterFactory();

    /**
     * Bytes, 100 * 1024 = 102400; the progress streams fire an event once more than this many
     * bytes have passed since the last event, or when the count reaches the total size.
     */
    private static final int PROGRESS_THRESHOLD = 100 * 1024;
    /**
     * Ten-second period handed to the directory upload and download operations.
     */
    private static final TimeInterval ATTEMPT_PERIOD = TimeInterval.ofSeconds(10L);

    private String hostname;
    private int port;
    private TimeInterval timeout; // default: DEFAULT_TIMEOUT
    private String username;
    private String password;
    private AftpSecurityMode securityMode;
    private KeyStore keyStore;
    private String keyStorePassword;
    private String wireEncoding;
    /**
     * Holds 0, 1 or 2 as written by setAuto, setAscii and setBinary; getMode returns it unchanged.
     */
    private int mode;
    private boolean debug;
    private PrintStream debugStream;
    private final Logger logger;
    private Handler logHandler;

    private String proxyType;
    private NetAddress proxyAddress;
    private String proxyUsername;
    private String proxyPassword;

    private File currentLocalDirectory;
    private String currentRemoteDirectory;

    /**
     * Volatile because interrupt may be called from a thread other than the one running a
     * transfer; connect clears it through reset, and download events carry its value.
     */
    private volatile boolean interrupted;
    /**
     * Created anew by each connect; disconnect shuts it down only when the client was still
     * connected.
     */
    private ExecutorService executorService;
    /**
     * Null until the first connect, which builds a new client each time; remote methods that
     * dereference it fail with a wrapped exception before connect has run.
     */
    private FileClient fileService;

    private String dataProtectionAlgorithm; // default: DEFAULT_DATA_PROTECTION_ALGORITHM
    private int dataProtectionKeyLength; // default: DEFAULT_DATA_PROTECTION_KEY_LENGTH
    private Quantity downloadRate; // default: DEFAULT_BIT_RATE
    private Quantity uploadRate; // default: DEFAULT_BIT_RATE
    private boolean useCongestionControl; // default: DEFAULT_USE_CONGESTION_CONTROL
    private CompressionDecisionService compressionDecisionService; // default: DEFAULT_COMPRESSION_DECISION_SERVICE
    private boolean preserveTimestampOnUpload; // default: false
    private boolean preserveTimestampOnDownload; // default: false
    private TimeZone timeZone;
    /**
     * Most recently started directory operations, kept so the abort methods can cancel them; each
     * uploadDir or downloadDir call replaces the previous one.
     */
    private UploadDirectoryOperation uploadDirectoryOperation;
    private DownloadDirectoryOperation downloadDirectoryOperation;
    /**
     * An insertion-ordered set in instances from the validating constructor; copies get a HashSet
     * built from it, so their notification order is not tied to registration order.
     */
    private final Set<FileTransferListener> listeners;

    /**
     * Copies every argument as given, without the null and port checks of the shorter constructor;
     * copy() relies on it. The client and executor are not set, so the new instance must connect
     * before any remote call.
     */
    public AftpFileTransfer(String hostname, int port, TimeInterval timeout, String username, String password,
            AftpSecurityMode securityMode, KeyStore keyStore, String keyStorePassword, String wireEncoding,
            int mode, boolean debug, PrintStream debugStream, Logger logger, Handler logHandler, String proxyType,
            NetAddress proxyAddress, String proxyUsername, String proxyPassword, File currentLocalDirectory,
            String currentRemoteDirectory, String dataProtectionAlgorithm, int dataProtectionKeyLength, Quantity downloadRate,
            Quantity uploadRate, boolean useCongestionControl, CompressionDecisionService compressionDecisionService,
            boolean preserveTimestampOnUpload, boolean preserveTimestampOnDownload, TimeZone timeZone,
            Set<FileTransferListener> listeners) {
        this.hostname = hostname;
        this.port = port;
        this.timeout = timeout;
        this.username = username;
        this.password = password;
        this.securityMode = securityMode;
        this.keyStore = keyStore;
        this.keyStorePassword = keyStorePassword;
        this.wireEncoding = wireEncoding;
        this.mode = mode;
        this.debug = debug;
        this.debugStream = debugStream;
        this.logger = logger;
        this.logHandler = logHandler;
        this.proxyType = proxyType;
        this.proxyAddress = proxyAddress;
        this.proxyUsername = proxyUsername;
        this.proxyPassword = proxyPassword;
        this.currentLocalDirectory = currentLocalDirectory;
        this.currentRemoteDirectory = currentRemoteDirectory;
        this.dataProtectionAlgorithm = dataProtectionAlgorithm;
        this.dataProtectionKeyLength = dataProtectionKeyLength;
        this.downloadRate = downloadRate;
        this.uploadRate = uploadRate;
        this.useCongestionControl = useCongestionControl;
        this.compressionDecisionService = compressionDecisionService;
        this.preserveTimestampOnUpload = preserveTimestampOnUpload;
        this.preserveTimestampOnDownload = preserveTimestampOnDownload;
        this.timeZone = timeZone;
        this.listeners = listeners;
    }

    /**
     * Checks host, port, user name, password and security mode, then fills the other settings from
     * the defaults; key store, wire encoding and proxy fields stay null and mode stays 0 until
     * their setters are called.
     */
    public AftpFileTransfer(String hostname, int port, String username, String password, AftpSecurityMode securityMode) {
        listeners = CollectionUtils.newLinkedHashSet();
        Preconditions.checkNotNull(hostname);
        this.hostname = hostname;
        Preconditions.checkPort(port);
        this.port = port;
        Preconditions.checkNotNull(username);
        this.username = username;
        Preconditions.checkNotNull(password);
        this.password = password;
        Preconditions.checkNotNull(securityMode);
        this.securityMode = securityMode;
        timeout = DEFAULT_TIMEOUT;
        currentLocalDirectory = DEFAULT_LOCAL_DIRECTORY;
        dataProtectionAlgorithm = DEFAULT_DATA_PROTECTION_ALGORITHM;
        dataProtectionKeyLength = DEFAULT_DATA_PROTECTION_KEY_LENGTH;
        downloadRate = DEFAULT_BIT_RATE;
        uploadRate = DEFAULT_BIT_RATE;
        useCongestionControl = DEFAULT_USE_CONGESTION_CONTROL;
        compressionDecisionService = DEFAULT_COMPRESSION_DECISION_SERVICE;
        timeZone = TimeZone.getDefault();
        // Logger.getLogger returns the same logger for the same name, so every instance made here
        // shares one logger, and setDebug or setDebugStream on one changes logging for all of
        // them.
        logger = Logger.getLogger(strings[6]);
    }

    public AftpFileTransfer(String hostname, int port, String username, String password) {
        // Defaults to AftpSecurityMode.NO_PROTECTION, which makes protectionService pick
        // NullConnectionProtectionService.
        this(hostname, port, username, password, AftpSecurityMode.NO_PROTECTION);
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        Preconditions.checkNotNull(hostname);
        this.hostname = hostname;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    /**
     * Returns milliseconds; setTimeout also takes milliseconds, so a value read here can be passed
     * back unchanged.
     */
    public long getTimeout() {
        return timeout.toMillis();
    }

    public void setTimeout(long timeout) {
        this.timeout = TimeInterval.ofMillis(timeout);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        Preconditions.checkNotNull(username);
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        Preconditions.checkNotNull(password);
        this.password = password;
    }

    public int getMode() {
        return mode;
    }

    public void setAscii() {
        mode = 1;
    }

    public void setAuto(boolean keepCurrent) {
        // setAuto(true) stores 0 and setAuto(false) stores 2, the same value setBinary writes.
        mode = keepCurrent ? 0 : 2;
    }

    public void setBinary() {
        mode = 2;
    }

    /**
     * Fixed at true; setPassive ignores its argument, and getBlockTransferSize likewise always
     * reports 0 while its setter does nothing.
     */
    public boolean getPassive() {
        return true;
    }

    public void setPassive(boolean enabled) {
        // no-op
    }

    public int getBlockTransferSize() {
        return 0;
    }

    public void setBlockTransferSize(int blockTransferSize) {
        // no-op
    }

    public String getWireEncoding() {
        return wireEncoding;
    }

    public void setWireEncoding(String wireEncoding) {
        Preconditions.checkNotNull(wireEncoding);
        this.wireEncoding = wireEncoding;
    }

    public AftpSecurityMode getSecurityMode() {
        return securityMode;
    }

    public void setSecurityMode(AftpSecurityMode securityMode) {
        Preconditions.checkNotNull(securityMode);
        this.securityMode = securityMode;
    }

    public KeyStore getKeyStore() {
        return keyStore;
    }

    public void setKeyStore(KeyStore keyStore) {
        Preconditions.checkNotNull(keyStore);
        this.keyStore = keyStore;
    }

    public String getKeyStorePassword() {
        return keyStorePassword;
    }

    public void setKeyStorePassword(String keyStorePassword) {
        Preconditions.checkNotNull(keyStorePassword);
        this.keyStorePassword = keyStorePassword;
    }

    /**
     * Stored as a Quantity; this getter and setDownloadRate convert to and from bits per second,
     * and the value reaches the client only at the next connect.
     */
    public long getDownloadRate() {
        return downloadRate.toBitsPerSecond();
    }

    public void setDownloadRate(long downloadRate) {
        this.downloadRate = Quantity.ofBitsPerSecond(downloadRate);
    }

    public long getUploadRate() {
        return uploadRate.toBitsPerSecond();
    }

    public void setUploadRate(long uploadRate) {
        this.uploadRate = Quantity.ofBitsPerSecond(uploadRate);
    }

    public boolean isUseCongestionControl() {
        return useCongestionControl;
    }

    public void setUseCongestionControl(boolean useCongestionControl) {
        this.useCongestionControl = useCongestionControl;
    }

    /**
     * Replaces the decision service used by later uploads and downloads; each transfer asks it
     * with a file name and the number of bytes to move, and its answer selects both compression
     * and the way progress is reported.
     */
    public void setCompressionDecision(Long minFileSize, String... excludedFileExtensions) {
        compressionDecisionService = new ConfiguredCompressionDecisionService(minFileSize, excludedFileExtensions);
    }

    /**
     * Installs a fresh DefaultCompressionDecisionService, the same type the validating constructor
     * uses.
     */
    public void suppressCompressionDecision() {
        compressionDecisionService = new DefaultCompressionDecisionService();
    }

    public boolean getDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        // A handler made by setDebugStream copies the logger level only when it is created and is
        // not updated here, so calling setDebug(true) before setDebugStream gives a handler that
        // passes FINEST records.
        LoggingSupport.setLevel(logger, debug? Level.FINEST: Level.OFF);
    }

    public PrintStream getDebugStream() {
        return debugStream;
    }

    public void setDebugStream(PrintStream debugStream) {
        Preconditions.checkNotNull(debugStream);
        this.debugStream = debugStream;
        // Swaps the stream handler on the logger so debug records go to the new stream.
        adjustLogHandler();
    }

    public void setProxyType(String proxyType) {
        Preconditions.checkNotNull(proxyType);
        this.proxyType = proxyType;
    }

    public void setProxyHost(String host, int port) {
        proxyAddress = new NetAddress(host, port);
    }

    public void setProxyAuthentication(String proxyUsername, String proxyPassword) {
        Preconditions.checkNotNull(proxyUsername);
        this.proxyUsername = proxyUsername;
        Preconditions.checkNotNull(proxyPassword);
        this.proxyPassword = proxyPassword;
    }

    public void clearProxySettings() {
        // no-op
    }

    public Object getImplementation() {
        // Null before the first connect; afterwards the FileClient from the latest connect.
        return fileService;
    }

    public void addFileTransferListener(FileTransferListener listener) {
        Preconditions.checkNotNull(listener);
        // The set drops duplicates, so a listener registered twice is notified once per event, and
        // a single removeFileTransferListener call removes it.
        listeners.add(listener);
    }

    public void removeFileTransferListener(FileTransferListener listener) {
        listeners.remove(listener);
    }

    public File getLocalDir() {
        return currentLocalDirectory;
    }

    public void setLocalDir(File dir) {
        // Only an existing directory is accepted; otherwise checkArgument fails with the message
        // from strings[5]. A null dir fails on the exists call.
        Preconditions.checkArgument(dir.exists() && dir.isDirectory(), strings[5]);
        currentLocalDirectory = dir;
    }

    public Enumeration getLocalDirListing() {
        // File.listFiles gives no ordering guarantee, so unlike remote listings these entries are
        // not sorted.
        return new Vector<>(Arrays.asList(currentLocalDirectory.listFiles())).elements();
    }

    public Enumeration getLocalDirListing(String filter) throws FileTransferException {
        try {
            // The filter string becomes a regular-expression filter applied to file names; any
            // failure, such as a bad pattern, is wrapped in FileTransferException.
            return new Vector<>(Arrays.asList(currentLocalDirectory.listFiles(new FileNameFilter(REGEX_FACTORY.createFilter(filter))))).elements();
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public File makeLocalDir(String dir) {
        // Relative names resolve against the current local directory.
        File newDir = makeAbsoluteLocalPath(dir);
        try {
            // Any exception from Directories.create is swallowed and the requested path is
            // returned anyway, so a returned File does not show whether the directory now exists.
            return Directories.create(newDir);
        } catch (Exception e) {
            return newDir;
        }
    }

    public void connect() throws FileTransferException {
        // Clears a previous interrupt before anything else, so the new session starts
        // uninterrupted.
        reset();
        try {
            // Builds a new executor and client from the current settings, so setters called since
            // the last connect take effect here.
            initFileService();
            fileService.connect();
            // Each new session starts at the remote root, whatever the previous remote directory
            // was.
            currentRemoteDirectory = ROOT_PATH;
            raiseEvent(new FileTransferConnectedEvent(this, hostname));
        } catch (TransferException e) {
            // TransferException is caught first so an authentication failure can surface as
            // FileTransferAuthenticationException; processOperationException always throws.
            processOperationException(e);
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void disconnect() {
        // When connected, disconnects, notifies listeners and stops the executor; a client that
        // exists but is not connected is still told to disconnect, with no event.
        if (isConnected()) {
            fileService.disconnect();
            raiseEvent(new FileTransferDisconnectedEvent(this, hostname));
            executorService.shutdownNow();
        } else if (fileService != null) {
            fileService.disconnect();
        }
    }

    public boolean isConnected() {
        return (fileService != null) && fileService.isConnected();
    }

    public void setPreserveFileUploadTimestamp(boolean preserveFileUploadTimestamp) {
        preserveTimestampOnUpload = preserveFileUploadTimestamp;
    }

    public void setPreserveFileDownloadTimestamp(boolean preserveFileDownloadTimestamp) {
        preserveTimestampOnDownload = preserveFileDownloadTimestamp;
    }

    public void setTimeZone(TimeZone timeZone) {
        // Null selects the JVM default time zone.
        this.timeZone = (timeZone != null)? timeZone: TimeZone.getDefault();
    }

    public String getDir() {
        return currentRemoteDirectory;
    }

    public void setDir(String dir) throws FileTransferException {
        try {
            String absolutePath = makeAbsoluteRemotePath(dir);
            FileInfo fileInfo = fileService.getFileInfo(absolutePath);
            // Only a directory becomes the new current remote directory and triggers the change
            // event. For anything else a plain Exception is built from strings[3] and the name,
            // caught by the catch below and wrapped, leaving the current directory unchanged.
            if (fileInfo.isDirectory()) {
                currentRemoteDirectory = absolutePath;
                raiseEvent(new FileTransferChangeDirEvent(this, currentRemoteDirectory));
            } else
                throw new Exception(String.format(strings[3], dir));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void setDirUp() throws FileTransferException {
        // Finds the last separator; a position above 0 means the path has a parent below the root.
        int index = currentRemoteDirectory.lastIndexOf(FILE_SEPARATOR);

        // Cuts at that separator, so a separator at position 4 keeps characters 0 to 3; a
        // separator at position 0, or none at all, sends the directory to the root instead.
        if (index > 0) {
            currentRemoteDirectory = currentRemoteDirectory.substring(0, index);
            // Returns right after the event so that the event call below fires only for the root
            // case, giving exactly one event either way.
            raiseEvent(new FileTransferChangeDirEvent(this, currentRemoteDirectory));
            return;
        } else {
            currentRemoteDirectory = ROOT_PATH;
        }

        raiseEvent(new FileTransferChangeDirEvent(this, currentRemoteDirectory));
    }

    public Enumeration getDirListing(String filter) throws FileTransferException {
        return getDirListing(currentRemoteDirectory, filter);
    }

    public Enumeration getDirListing() throws FileTransferException {
        // Uses strings[0] as the default filter; getDirListing matches names with String.matches,
        // so it acts as a regular expression that must match the whole name.
        return getDirListing(strings[0]);
    }

    public String getDirListingAsString(String filter) throws FileTransferException {
        // Each remote entry becomes one formatted line, appended in sorted listing order; an empty
        // directory gives an empty string.
        Iterable<FileTransferRemoteFile> remoteFiles = Enumerations.asIterable(getDirListing(filter));
        StringBuilder listingBuilder = new StringBuilder();

        for (FileTransferRemoteFile remoteFile : remoteFiles) {
            listingBuilder.append(formatRemoteFile(remoteFile));
        }

        return listingBuilder.toString();
    }

    public String getDirListingAsString() throws FileTransferException {
        return getDirListingAsString(strings[0]);
    }

    public Enumeration getNameListing(String filter) throws FileTransferException {
        // Collects only the names of the filtered, sorted entries, directories included.
        Iterable<FileTransferRemoteFile> remoteFiles = Enumerations.asIterable(getDirListing(filter));
        Vector<String> fileNames = new Vector<>();

        for (FileTransferRemoteFile remoteFile : remoteFiles) {
            fileNames.add(remoteFile.getFilename());
        }

        return fileNames.elements();
    }

    public Enumeration getNameListing() throws FileTransferException {
        return getNameListing(strings[0]);
    }

    public Enumeration getDirListing(String dir, String filter) throws FileTransferException {
        try {
            // Lists the directory on the server, sorts the returned list in place with
            // FileInfoComparator, then keeps only entries whose name matches the filter.
            String absolutePath = makeAbsoluteRemotePath(dir);
            List<FileInfo> fileInfos = fileService.listFiles(absolutePath);
            // Sorting in place requires listFiles to return a modifiable list.
            Collections.sort(fileInfos, new FileInfoComparator());
            Vector<FileTransferRemoteFile> fileListing = new Vector<>();

            for (FileInfo fileInfo : fileInfos) {
                // String.matches needs the entire name to match, so a filter must cover the full
                // name rather than a fragment; a null filter fails here and is wrapped.
                if (fileInfo.name.matches(filter))
                    fileListing.add(asRemoteFile(fileInfo));
            }

            return fileListing.elements();
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public Vector getRemoteFileList(String remoteDir) throws FileTransferException {
        Vector<String> listing = new Vector<>();

        // Each name here is the full remote path built by listRecursive, not a bare file name.
        for (FileTransferRemoteFile remoteFile : getDirListingRecursive(remoteDir)) {
            listing.add(remoteFile.getFilename());
        }

        return listing;
    }

    public long getRecursiveDirectorySize(String remoteDir) throws FileTransferException {
        long directorySize = 0L;

        // Sums file sizes only; directories are descended into but add nothing themselves. Files
        // of 10 and 5 bytes in a directory and its subdirectory give 15.
        for (FileTransferRemoteFile remoteFile : getDirListingRecursive(remoteDir)) {
            directorySize += remoteFile.getFilesize();
        }

        return directorySize;
    }

    public int getRecursiveDirectoryFileCount(String remoteDir) throws FileTransferException {
        // Counts files only, not directories, and like the size method lists the whole tree again
        // on each call.
        return getDirListingRecursive(remoteDir).size();
    }

    public Vector<FileTransferRemoteFile> getDirListingRecursive(String remoteDir) throws FileTransferException {
        try {
            // Resolves once here; listRecursive then builds child paths from the absolute path it
            // is given.
            String absolutePath = makeAbsoluteRemotePath(remoteDir);
            return listRecursive(absolutePath);
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public long getFilesize(String file) throws FileTransferException {
        try {
            String absolutePath = makeAbsoluteRemotePath(file);
            // The size comes from the server's file info for that one path, not from a directory
            // listing.
            FileInfo fileInfo = fileService.getFileInfo(absolutePath);
            return fileInfo.size;
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public Date getFileTimestamp(String file) throws FileTransferException {
        try {
            String absolutePath = makeAbsoluteRemotePath(file);
            FileInfo fileInfo = fileService.getFileInfo(absolutePath);
            // new Date interprets lastModified as milliseconds since the epoch.
            return new Date(fileInfo.lastModified);
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void setFileTimestamp(String file, Date timestamp) throws FileTransferException {
        try {
            String absolutePath = makeAbsoluteRemotePath(file);
            // Sends the timestamp as epoch milliseconds; a null timestamp fails on getTime and is
            // wrapped.
            fileService.setLastModified(absolutePath, timestamp.getTime());
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void setFileModificationTime(String file, Date date) throws FileTransferException {
        try {
            String absolutePath = makeAbsoluteRemotePath(file);
            // Sends the same request as setFileTimestamp.
            fileService.setLastModified(absolutePath, date.getTime());
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public boolean sameChecksum(File local, String remote) throws FileTransferException {
        try {
            // The local digest covers the whole file via FileDigest.compute and the remote digest
            // comes from the server; Arrays.equals is true only for equal lengths and equal bytes.
            byte[] localAsDigest = getFileHash(local);
            String absolutePath = makeAbsoluteRemotePath(remote);
            byte[] remoteAsDigest = fileService.getDigest(absolutePath);
            return Arrays.equals(localAsDigest, remoteAsDigest);
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void renameFile(String oldName, String newName) throws FileTransferException {
        try {
            String oldAbsolutePath = makeAbsoluteRemotePath(oldName);
            String newAbsolutePath = makeAbsoluteRemotePath(newName);
            // The event reports the names as the caller gave them, together with the current
            // remote directory, not the resolved paths.
            fileService.renameFile(oldAbsolutePath, newAbsolutePath);
            raiseEvent(new FileTransferRenameFileEvent(this, oldName, newName, currentRemoteDirectory));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void makeDir(String dir) throws FileTransferException {
        try {
            String absolutePath = makeAbsoluteRemotePath(dir);
            fileService.makeDirectory(absolutePath);
            // The event carries the caller's name as given, not the resolved path.
            raiseEvent(new FileTransferCreateDirEvent(this, dir, currentRemoteDirectory));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void makeDirRecursive(String dir) throws FileTransferException {
        try {
            String absolutePath = makeAbsoluteRemotePath(dir);
            // Sends the same single makeDirectory request as makeDir; no parent directories are
            // created here.
            fileService.makeDirectory(absolutePath);
            raiseEvent(new FileTransferCreateDirEvent(this, dir, currentRemoteDirectory));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void deleteFile(String file) throws FileTransferException {
        // Deletes one entry without recursion and raises a file delete event.
        delete(makeAbsoluteRemotePath(file), false);
    }

    public void deleteDir(String dir) throws FileTransferException {
        deleteDir(dir, false);
    }

    public void deleteDir(String dir, boolean recursive) throws FileTransferException {
        try {
            String absolutePath = makeAbsoluteRemotePath(dir);
            // recursive is forwarded to the client, and the event is raised only after the delete
            // returns.
            fileService.delete(absolutePath, recursive);
            raiseEvent(new FileTransferDeleteDirEvent(this, dir, currentRemoteDirectory));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void mdelete(String filter) throws FileTransferException {
        // Deletes every entry of the current directory whose name matches the filter, one request
        // each and never recursively; being a directory only changes which event type is raised.
        // The first failure stops the loop.
        Iterable<FileTransferRemoteFile> remoteFiles = Enumerations.asIterable(getDirListing(filter));

        for (FileTransferRemoteFile remoteFile : remoteFiles) {
            delete(makeAbsoluteRemotePath(remoteFile.getFilename()), remoteFile.isDirectory());
        }
    }

    public void download(OutputStream stream, String remoteFile) throws FileTransferException {
        try {
            String absolutePath = makeAbsoluteRemotePath(remoteFile);
            // Asks the server for the full size, which becomes the total for progress events.
            long length = getFilesize(absolutePath);
            // Compression is decided from the remote name and the full size.
            boolean shouldUseCompression = useCompressionForDownload(absolutePath);
            // With compression the wrapping stream counts bytes as they are written and raises
            // progress itself, and the client gets a NullProgressListener; without it the client
            // reports progress through TransferProgressListener. The outer counter supplies the
            // byte total for the final event.
            ByteCountingOutputStream outputStream = shouldUseCompression ?
                    new ByteCountingOutputStream(new ProgressOutputStream(this, stream, remoteFile, currentRemoteDirectory, "", 0L, length, PROGRESS_THRESHOLD)) :
                    new ByteCountingOutputStream(stream);
            ProgressListener progressListener = downloadListener(remoteFile, currentRemoteDirectory, "", 0L, length, shouldUseCompression);

            ElapsedTimer timer = new ElapsedTimer();
            // The caller's stream is written to but never closed by this method.
            fileService.downloadTo(absolutePath, 0L, outputStream, shouldUseCompression, progressListener);
            // The elapsed time covers only the downloadTo call.
            raiseTransferDownloadEvent(remoteFile, "", outputStream.getCount(), timer.elapsed());
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public File download(String remoteFile) throws FileTransferException {
        return download(remoteFile, remoteFile);
    }

    public File download(String localFile, String remoteFile) throws FileTransferException {
        ByteCountingOutputStream outputStream = null;

        try {
            String absolutePath = makeAbsoluteRemotePath(remoteFile);
            long length = getFilesize(absolutePath);
            // The local path resolves against the current local directory.
            File outputFile = makeAbsoluteLocalPath(localFile);
            boolean shouldUseCompression = useCompressionForDownload(absolutePath);
            // The same choice of progress source as the stream download, but writing into the
            // local file from offset 0.
            outputStream = shouldUseCompression ?
                    new ByteCountingOutputStream(new ProgressOutputStream(this, new OffsetFileOutputStream(outputFile, 0L), remoteFile, currentRemoteDirectory, outputFile.getAbsolutePath(), 0L, length, PROGRESS_THRESHOLD)) :
                    new ByteCountingOutputStream(new OffsetFileOutputStream(outputFile, 0L));
            ProgressListener progressListener = downloadListener(remoteFile, currentRemoteDirectory, outputFile.getAbsolutePath(), 0L, length, shouldUseCompression);


            ElapsedTimer timer = new ElapsedTimer();
            fileService.downloadTo(absolutePath, 0L, outputStream, shouldUseCompression, progressListener);
            // Reports the bytes that reached the counting stream and the absolute local path.
            raiseTransferDownloadEvent(remoteFile, outputFile.getAbsolutePath(), outputStream.getCount(), timer.elapsed());

            return outputFile;
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        } finally {
            // Closes the file stream on success and on failure alike, with close errors
            // suppressed.
            IoSupport.closeQuietly(outputStream);
        }
    }

    public void resumeDownload(String remoteFile, long resumeFrom) throws FileTransferException {
        resumeDownload(remoteFile, remoteFile, resumeFrom);
    }

    public void resumeDownload(String localFile, String remoteFile, long resumeFrom) throws FileTransferException {
        ByteCountingOutputStream outputStream = null;

        try {
            String absolutePath = makeAbsoluteRemotePath(remoteFile);
            long length = getFilesize(absolutePath);
            File outputFile = makeAbsoluteLocalPath(localFile);
            // The decision uses the remaining bytes, size minus resumeFrom, so a 1000-byte file
            // resumed at 400 is judged as 600 bytes.
            boolean shouldUseCompression = useCompressionForDownload(absolutePath, resumeFrom);
            // The local file is written from resumeFrom, and progress events add resumeFrom to the
            // bytes counted, so they report absolute positions while the total stays the full
            // remote size.
            outputStream = shouldUseCompression ?
                    new ByteCountingOutputStream(new ProgressOutputStream(this, new OffsetFileOutputStream(outputFile, resumeFrom), remoteFile, currentRemoteDirectory, outputFile.getAbsolutePath(), resumeFrom, length, PROGRESS_THRESHOLD)) :
                    new ByteCountingOutputStream(new OffsetFileOutputStream(outputFile, resumeFrom));
            ProgressListener progressListener = downloadListener(remoteFile, currentRemoteDirectory, outputFile.getAbsolutePath(), resumeFrom, length, shouldUseCompression);

            ElapsedTimer timer = new ElapsedTimer();
            // The server is asked to send data starting at resumeFrom.
            fileService.downloadTo(absolutePath, resumeFrom, outputStream, shouldUseCompression, progressListener);
            raiseTransferDownloadEvent(remoteFile, outputFile.getAbsolutePath(), outputStream.getCount(), timer.elapsed());
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        } finally {
            IoSupport.closeQuietly(outputStream);
        }
    }

    public void downloadDir(String remoteDir) throws FileTransferException {
        // Uses transferThreads 0, which becomes one thread, no re-download of existing files and a
        // transfer timeout of 0.
        downloadDir(remoteDir, 0, false);
    }

    public void downloadDir(String remoteDir, int transferThreads, boolean redownloadExisting) throws FileTransferException {
        downloadDir(remoteDir, transferThreads, redownloadExisting, 0);
    }

    public void downloadDir(String remoteDir, int transferThreads, boolean redownloadExisting,
                            int transferTimeoutInMillis) throws FileTransferException {
        // The thread count is transferThreads + 1 but at least 1: 0 gives 1, 3 gives 4, -5 gives
        // 1. The operation is stored before run so the abort methods can reach it, and run
        // executes on the calling thread.
        downloadDirectoryOperation = new DownloadDirectoryOperation(this, remoteDir, redownloadExisting,
                preserveTimestampOnDownload, Math.max(transferThreads + 1, 1), ATTEMPT_PERIOD, FILE_SEPARATOR,
                transferTimeoutInMillis);
        downloadDirectoryOperation.run();
    }

    public void mdownload(Enumeration remoteFiles) throws FileTransferException {
        // Each element is used as a String, so an element of another type fails with
        // ClassCastException when the loop reads it; files are downloaded one after another and
        // the first failure stops the loop.
        for (String remoteFile : Enumerations.<String>asIterable(remoteFiles)) {
            download(remoteFile);
        }
    }

    public void mdownload(String filter) throws FileTransferException {
        Iterable<FileTransferRemoteFile> remoteFiles = Enumerations.asIterable(getDirListing(filter));

        for (FileTransferRemoteFile remoteFile : remoteFiles) {
            // Directories are skipped, and each name is checked against the local directory before
            // it is downloaded under the same name.
            if (!remoteFile.isDirectory()) {
                // Stops the loop with an exception if a listed name would resolve outside the
                // current local directory.
                checkWithinLocalDir(remoteFile.getFilename());
                download(remoteFile.getFilename());
            }
        }
    }

    public void upload(InputStream stream, long length, String remoteFile, boolean shouldBeAppended) throws FileTransferException {
        try {
            String absolutePath = makeAbsoluteRemotePath(remoteFile);
            // For append, the remote file's current size becomes the start offset; if the size
            // lookup fails, the upload starts at 0.
            long startOffset = shouldBeAppended ? getFileSizeSafe(absolutePath) : 0L;
            // Stream uploads never use compression, so progress always comes from the client
            // through TransferProgressListener.
            boolean shouldUseCompression = false;
            ByteCountingInputStream counterStream = new ByteCountingInputStream(stream);
            ProgressListener progressListener = uploadListener(remoteFile, currentRemoteDirectory, "", startOffset, length, shouldUseCompression);

            ElapsedTimer timer = new ElapsedTimer();
            fileService.uploadFrom(counterStream, absolutePath, startOffset, shouldUseCompression, progressListener);
            // The reported length is the number of bytes actually read from the stream, which can
            // differ from the length argument.
            raiseTransferUploadEvent(remoteFile, "", counterStream.getCount(), timer.elapsed());
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void upload(byte[] buffer, String remoteFile) throws FileTransferException {
        upload(buffer, remoteFile, false);
    }

    public void upload(byte[] buffer, String remoteFile, boolean shouldBeAppended) throws FileTransferException {
        // The buffer's length is passed as the declared length.
        upload(new ByteArrayInputStream(buffer), buffer.length, remoteFile, shouldBeAppended);

    }

    public void upload(File localFile) throws FileTransferException {
        upload(localFile, false);
    }

    public void upload(File localFile, boolean shouldBeAppended) throws FileTransferException {
        // The remote name is the local file's bare name, placed in the current remote directory.
        upload(localFile, localFile.getName(), shouldBeAppended);
    }

    public void upload(String suffix, File localFile) throws FileTransferException {
        // Uploads under the name plus suffix and renames to the final name afterwards, so the
        // final name appears only once the whole file is on the server; a failed upload throws
        // before the rename is attempted.
        String tempFile = localFile.getName() + suffix;
        upload(localFile, tempFile);
        renameFile(tempFile, localFile.getName());
    }

    public void upload(File localFile, String remoteFile) throws FileTransferException {
        upload(localFile, remoteFile, false);
    }

    public void upload(File localFile, String remoteFile, boolean shouldBeAppended) throws FileTransferException {
        ByteCountingInputStream counterStream = null;

        try {
            String absolutePath = makeAbsoluteRemotePath(remoteFile);
            // With append, reading still starts at local offset 0 while writing starts at the
            // remote size, so the whole local file is added after the existing remote content.
            long startOffset = shouldBeAppended ? getFileSizeSafe(absolutePath) : 0L;
            long length = localFile.length();
            // Decided from the local name and its full length.
            boolean shouldUseCompression = compressionDecisionService.useCompression(localFile.getName(), length);
            counterStream = shouldUseCompression ?
                    new ByteCountingInputStream(new ProgressInputStream(this, new OffsetFileInputStream(localFile, 0L), remoteFile, currentRemoteDirectory, localFile.getAbsolutePath(), startOffset, length, PROGRESS_THRESHOLD)) :
                    new ByteCountingInputStream(new OffsetFileInputStream(localFile, 0L));
            ProgressListener progressListener = uploadListener(remoteFile, currentRemoteDirectory, localFile.getAbsolutePath(), startOffset, length, shouldUseCompression);

            ElapsedTimer timer = new ElapsedTimer();
            fileService.uploadFrom(counterStream, absolutePath, startOffset, shouldUseCompression, progressListener);
            raiseTransferUploadEvent(remoteFile, localFile.getAbsolutePath(), counterStream.getCount(), timer.elapsed());
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        } finally {
            // Closes the local file stream whatever the outcome.
            IoSupport.closeQuietly(counterStream);
        }
    }

    public void upload(String localFile) throws FileTransferException {
        upload(localFile, false);
    }

    public void upload(String localFile, boolean shouldBeAppended) throws FileTransferException {
        // The same string serves as both the local and the remote name.
        upload(localFile, localFile, shouldBeAppended);
    }

    public void upload(String localFile, String remoteFile) throws FileTransferException {
        upload(localFile, remoteFile, false);
    }

    public void upload(String localFile, String remoteFile, boolean shouldBeAppended) throws FileTransferException {
        // Resolved against the current local directory before delegating.
        File file = makeAbsoluteLocalPath(localFile);
        upload(file, remoteFile, shouldBeAppended);
    }

    public String uploadUnique(String file) throws FileTransferException {
        return uploadUnique(makeAbsoluteLocalPath(file));
    }

    public String uploadUnique(File file) throws FileTransferException {
        try {
            // The client picks a name not yet used in the current remote directory, based on the
            // file's name, and that name is returned to the caller.
            String remote = fileService.uniqueName(currentRemoteDirectory, file.getName());
            upload(file, remote);
            return remote;
        } catch (IOException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public String uploadUnique(InputStream stream, String name) throws FileTransferException {
        try {
            String remote = fileService.uniqueName(currentRemoteDirectory, name);
            // The length comes from available() at this moment, which InputStream defines only as
            // an estimate of the bytes readable without blocking.
            upload(stream, stream.available(), remote, false);
            return remote;
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void resumeUpload(File localFile, String remoteFile, long resumeFrom) throws FileTransferException {
        ByteCountingInputStream counterInputStream = null;

        try {
            String absolutePath = makeAbsoluteRemotePath(remoteFile);
            // Bytes still to send: a 1000-byte file resumed at 400 gives 600, and both local
            // reading and remote writing start at offset 400.
            long length = localFile.length() - resumeFrom;
            boolean shouldUseCompression = compressionDecisionService.useCompression(localFile.getName(), length);
            counterInputStream = shouldUseCompression ?
                    new ByteCountingInputStream(new ProgressInputStream(this, new OffsetFileInputStream(localFile, resumeFrom), localFile.getName(), currentRemoteDirectory, localFile.getAbsolutePath(), resumeFrom, length, PROGRESS_THRESHOLD)) :
                    new ByteCountingInputStream(new OffsetFileInputStream(localFile, resumeFrom));
            // Progress and completion events name the local file's bare name rather than
            // remoteFile.
            ProgressListener progressListener = uploadListener(localFile.getName(), currentRemoteDirectory, localFile.getAbsolutePath(), resumeFrom, length, shouldUseCompression);

            ElapsedTimer timer = new ElapsedTimer();
            fileService.uploadFrom(counterInputStream, absolutePath, resumeFrom, shouldUseCompression, progressListener);
            raiseTransferUploadEvent(localFile.getName(), localFile.getAbsolutePath(), counterInputStream.getCount(), timer.elapsed());
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        } finally {
            IoSupport.closeQuietly(counterInputStream);
        }
    }

    public void resumeUpload(File localFile, long resumeFrom) throws FileTransferException {
        resumeUpload(localFile, localFile.getName(), resumeFrom);
    }

    public void resumeUpload(String localFile, long resumeFrom) throws FileTransferException {
        File file = makeAbsoluteLocalPath(localFile);
        resumeUpload(file, resumeFrom);
    }

    public void uploadDir(File localDir) throws FileTransferException {
        uploadDir(localDir, "");
    }

    public void uploadDir(File localDir, String remoteDir) throws FileTransferException {
        uploadDir(localDir, 0, false, remoteDir);
    }

    public void uploadDir(File localDir, int transferThreads, boolean removeExisting, String remoteDir) throws FileTransferException {
        uploadDir(localDir, transferThreads, removeExisting, remoteDir, 0);
    }

    public void uploadDir(File localDir, int transferThreads, boolean removeExisting, String remoteDir,
                          int transferTimeoutInMillis) throws FileTransferException {
        // The thread count follows the same max(transferThreads + 1, 1) rule as downloadDir; the
        // operation is kept for the abort methods and runs on the calling thread.
        uploadDirectoryOperation = new UploadDirectoryOperation(this, localDir, remoteDir, removeExisting,
                preserveTimestampOnUpload, Math.max(transferThreads + 1, 1), ATTEMPT_PERIOD, transferTimeoutInMillis);
        uploadDirectoryOperation.run();
    }

    public void mupload(Enumeration localFiles) throws FileTransferException {
        for (String localFile : Enumerations.<String>asIterable(localFiles)) {
            upload(localFile);
        }
    }

    public void mupload(String filter) throws FileTransferException {
        // Lists the local directory with the regex filter and uploads each matching regular file
        // under its own name; directories are skipped.
        Iterable<File> localFiles = Enumerations.asIterable(getLocalDirListing(filter));

        for (File localFile : localFiles) {
            if (!localFile.isDirectory())
                upload(localFile);
        }
    }

    public InputStream getInputStream(String remoteFile, long resumeFrom) throws FileTransferException {
        try {
            String absolutePath = makeAbsoluteRemotePath(remoteFile);
            // Opens a raw stream from resumeFrom with compression off; no progress or transfer
            // events are raised here.
            return fileService.openDownload(absolutePath, resumeFrom, false);
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public OutputStream getOutputStream(String remoteFile, long appendTo, boolean shouldBeAppended) throws FileTransferException {
        try {
            String absolutePath = makeAbsoluteRemotePath(remoteFile);
            // Opens an upload stream writing from offset appendTo with compression off; no events
            // are raised here.
            return fileService.openUpload(absolutePath, appendTo, false);
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public FileTransfer copy() {
        // The copy shares configuration objects such as the key store, logger, handler and
        // decision service by reference and gets its own listener set; it has no client, so it
        // must connect on its own.
        return new AftpFileTransfer(hostname, port, timeout, username, password, securityMode, keyStore, keyStorePassword,
                wireEncoding, mode, debug, debugStream, logger, logHandler,
                proxyType, proxyAddress, proxyUsername, proxyPassword,
                currentLocalDirectory, currentRemoteDirectory, dataProtectionAlgorithm,
                dataProtectionKeyLength, downloadRate, uploadRate, useCongestionControl, compressionDecisionService,
                preserveTimestampOnUpload,preserveTimestampOnDownload, timeZone,
                new HashSet<>(listeners));
    }

    public void interrupt() {
        // Sets the flag first, then cancels any transfer in progress; the flag stays set until
        // reset or the next connect.
        interrupted = true;
        if (fileService != null) {
            fileService.cancelTransfer();
        }
    }

    public boolean interrupted() {
        return interrupted;
    }

    public void reset() {
        interrupted = false;
    }

    public void abortUploadThreads() {
        // The abort methods act on the most recent directory operation only and do nothing when
        // none has been started.
        if (uploadDirectoryOperation != null) {
            uploadDirectoryOperation.cancel();
        }
    }

    public void abortDownloadThreads() {
        if (downloadDirectoryOperation != null) {
            downloadDirectoryOperation.cancel();
        }
    }

    public void abortUploadThread(String file) {
        if (uploadDirectoryOperation != null) {
            // The path string is wrapped in a File to identify which upload to cancel.
            uploadDirectoryOperation.cancel(new File(file));
        }
    }

    public void abortDownloadThread(String remoteFile) {
        if (downloadDirectoryOperation != null) {
            downloadDirectoryOperation.cancel(remoteFile);
        }
    }

    public String getDataProtectionAlgorithm() {
        return dataProtectionAlgorithm;
    }

    public void setDataProtectionAlgorithm(String dataProtectionAlgorithm) {
        Preconditions.checkNotNull(dataProtectionAlgorithm);
        this.dataProtectionAlgorithm = dataProtectionAlgorithm;
    }

    public int getDataProtectionKeyLength() {
        return dataProtectionKeyLength;
    }

    public void setDataProtectionKeyLength(int dataProtectionKeyLength) {
        // Checked against a minimum of 0, with strings[4] as the message, before it is stored.
        Preconditions.checkMinimum(dataProtectionKeyLength, 0L, strings[4]);
        this.dataProtectionKeyLength = dataProtectionKeyLength;
    }

    private void initFileService() throws Exception {
        // Every part of the client is rebuilt from the current field values: credentials,
        // protection service, a single-thread executor with named threads and the connect options.
        ClientConfig clientConfig = new ClientConfig(null, null);
        ConnectionProtectionService protectionService = protectionService();
        Credentials credentials = new Credentials(username, password);
        executorService = Executors.newSingleThreadExecutor(NamedThreadFactory.create(strings[2]));

        // The rates, the congestion flag and the data-protection settings are fixed into this
        // client; later setter calls affect only the next connect.
        fileService = TransferClient.create(clientConfig, securityMode.mode, credentials, protectionService,
                dataProtectionAlgorithm, dataProtectionKeyLength, logger, downloadRate, uploadRate, useCongestionControl,
                connectOptions());
    }

    @SuppressWarnings("unchecked")
    private ConnectionProtectionService<DefaultMessageStream<ControlMessage>> protectionService() throws Exception {
        // Without protection the service throws on every protect or unprotect call; otherwise an
        // SSL context is built from the key store and its password, and completed handshakes are
        // turned into listener events.
        if (securityMode == AftpSecurityMode.NO_PROTECTION) {
            return new NullConnectionProtectionService(this);
        } else {
            SSLContext sslContext = SslContexts.createContext(strings[1], keyStore, keyStorePassword,
                    SslContexts.defaultProvider, false);
            return new SslProtectionService(sslContext, null, null, new SslHandshakeEventForwarder(this));
        }
    }

    private void processOperationException(TransferException e) throws FileTransferException {
        // Only AUTHENTICATION_FAILED gets its own exception type; every other failure is wrapped.
        if (e.failure == Failure.AUTHENTICATION_FAILED) {
            throw new FileTransferAuthenticationException();
        }

        throw FileTransferException.wrap(e);
    }

    private ConnectOptions connectOptions() {
        NetAddress serverAddress = new NetAddress(hostname, port);
        // Host and port are read at connect time, and the timeout is passed in milliseconds.
        return new ConnectOptions(serverAddress, timeout.toMillis());
    }

    private File makeAbsoluteLocalPath(String path) {
        return makeAbsoluteLocalPath(currentLocalDirectory, path);
    }

    /**
     * Rejects a name whose canonical path is not strictly inside the current local directory.
     * Canonical paths resolve .. segments and symbolic links, so with base /data/in a.txt passes,
     * ../x resolves to /data/x and is rejected, and an empty name resolves to the base itself and
     * fails the length test.
     */
    private void checkWithinLocalDir(String path) throws FileTransferException {
        try {
            String base = makeAbsoluteLocalPath("").getCanonicalPath();
            // Appending the separator keeps a sibling such as /data/inbox from passing the prefix
            // test for /data/in.
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            String target = makeAbsoluteLocalPath(path).getCanonicalPath();
            if (!target.startsWith(prefix) || target.length() == prefix.length()) {
                throw new IOException(String.format("Invalid local file name: %s", path));
            }
        } catch (IOException e) {
            throw FileTransferException.wrap(e);
        }
    }

    private File makeAbsoluteLocalPath(String baseDir, String path) {
        return new File(baseDir, path);
    }

    private File makeAbsoluteLocalPath(File baseDir, String path) {
        return new File(baseDir, path);
    }

    private String makeAbsoluteRemotePath(String path) {
        return makeAbsoluteRemotePath(currentRemoteDirectory, path);
    }

    private String makeAbsoluteRemotePath(String baseDir, String path) {
        // Trims and drops one trailing separator; a path that then starts with the separator is
        // returned as is, a root base gets the root prefix, and any other base is joined to the
        // path with PATH_TEMPLATE.
        path = stripTrailingSeparator(path.trim());

        if (path.startsWith(FILE_SEPARATOR)) {
            return path;
        } else if (ROOT_PATH.equals(baseDir)) {
            return ROOT_PATH + path;
        } else {
            return String.format(PATH_TEMPLATE, baseDir, path);
        }
    }

    private String stripTrailingSeparator(String path) {
        // Paths of one character are left alone, so a path made only of the separator is kept;
        // otherwise only the last character is removed.
        if ((path.length() > 1) && path.endsWith(FILE_SEPARATOR)) {
            return path.substring(0, path.length() - 1);
        }

        return path;
    }

    private Vector<FileTransferRemoteFile> listRecursive(String absolutePath) throws Exception {
        // Depth-first walk with one server request per directory; subdirectories are listed in
        // turn. Only non-directory entries are returned, each renamed to its full path, so the
        // result is one flat list.
        List<FileInfo> fileInfos = fileService.listFiles(absolutePath);
        Vector<FileTransferRemoteFile> directoryListing = new Vector<>();

        for (FileInfo fileInfo : fileInfos) {
            String pathRelatedToRemoteDir = makeAbsoluteRemotePath(
                    absolutePath, fileInfo.name);

            if (fileInfo.isDirectory()) {
                directoryListing.addAll(listRecursive(pathRelatedToRemoteDir));
            } else {
                FileTransferRemoteFile associatedRemoteFile = asRemoteFile(fileInfo);
                associatedRemoteFile.setFilename(pathRelatedToRemoteDir);
                directoryListing.add(associatedRemoteFile);
            }
        }

        return directoryListing;
    }

    /**
     * Any failure, including a missing remote file, yields 0, so an append upload to a file that
     * does not exist starts from the beginning.
     */
    private long getFileSizeSafe(String path) {
        try {
            return getFilesize(path);
        } catch (Exception e) {
            return 0;
        }
    }

    private FileTransferRemoteFile asRemoteFile(FileInfo fileInfo) {
        // Every entry gets ROOT_PATH as its path, whatever directory it came from, and the second
        // boolean is always false here.
        return new FileTransferRemoteFile(fileInfo.name, ROOT_PATH, fileInfo.isDirectory(),
                false, fileInfo.size, new Date(fileInfo.lastModified), fileInfo.readable,
                fileInfo.writable);
    }

    private String formatRemoteFile(FileTransferRemoteFile remoteFile) {
        // Passes 0 or 1 as selectors for directory, readable and writable, with 0 when the flag is
        // true, plus the size formatted by UnitFormatter and the date.
        return MessageFormat.format(FILE_LISTING_TEMPLATE, remoteFile.isDirectory() ? 0 : 1,
                remoteFile.getFilename(), remoteFile.isReadable() ? 0 : 1,
                remoteFile.isWritable() ? 0 : 1,
                UnitFormatter.formatSize(remoteFile.getFilesize()), remoteFile.getFileDate());
    }

    private void delete(String absolutePath, boolean isDir) throws FileTransferException {
        try {
            // Always non-recursive; isDir only picks the directory or the file delete event, and
            // that event carries the absolute path.
            fileService.delete(absolutePath, false);
            raiseEvent(isDir ?
                    new FileTransferDeleteDirEvent(this, absolutePath, currentRemoteDirectory) :
                    new FileTransferDeleteFileEvent(this, absolutePath, currentRemoteDirectory));
        } catch (Exception e) {
            throw new FileTransferException(e);
        }
    }

    private byte[] getFileHash(File localFile) throws Exception {
        return FileDigest.compute(new OffsetFileInputStream(localFile, 0L));
    }

    private ProgressListener uploadListener(String remoteFile, String currentRemoteDirectory, String localFilePath, long startOffset, long length, boolean shouldUseCompression) {
        // With compression the ProgressInputStream reports progress, so the client gets a listener
        // that does nothing; otherwise the client's progress reaches a TransferProgressListener
        // with direction 0, which downloadListener replaces with 1.
        return shouldUseCompression ?
                new NullProgressListener() :
                new TransferProgressListener(this, remoteFile, currentRemoteDirectory, localFilePath, 0, startOffset, length);
    }

    private ProgressListener downloadListener(String remoteFile, String currentRemoteDirectory, String localFilePath, long startOffset, long length, boolean shouldUseCompression) {
        return shouldUseCompression ?
                new NullProgressListener() :
                new TransferProgressListener(this, remoteFile, currentRemoteDirectory, localFilePath, 1, startOffset, length);
    }

    private void raiseTransferDownloadEvent(String remoteFile, String localFilePath, long length, long transferTime) {
        // Download events carry the interrupt flag's value at completion; upload events do not.
        raiseEvent(new FileTransferDownloadEvent(this, remoteFile, currentRemoteDirectory, localFilePath, length, transferTime, interrupted));
    }

    private void raiseTransferUploadEvent(String remoteFile, String localFilePath, long length, long transferTime) {
        raiseEvent(new FileTransferUploadEvent(this, remoteFile, currentRemoteDirectory, localFilePath, length, transferTime));
    }

    private void raiseEvent(FileTransferEvent event) {
        // Listeners run in the set's iteration order on the calling thread; an exception from one
        // skips the rest and propagates, and the transfer methods then wrap it.
        for (FileTransferListener listener : listeners) {
            event.accept(listener);
        }
    }

    private boolean useCompressionForDownload(String absolutePath, long resumeFrom) throws Exception {
        FileInfo fileInfo = fileService.getFileInfo(absolutePath);
        // The decision uses the remote name and the bytes still to transfer, size minus
        // resumeFrom.
        return compressionDecisionService.useCompression(fileInfo.name, fileInfo.size - resumeFrom);
    }

    private boolean useCompressionForDownload(String absolutePath) throws Exception {
        return useCompressionForDownload(absolutePath, 0L);
    }

    private void adjustLogHandler() {
        // Removes and closes the handler this instance installed before, then adds a new one
        // unless a stream handler for the same debug stream is already on the logger.
        closeLogHandler();

        if (logHandlerExists()) return;

        logHandler = new StreamLogHandler(debugStream, new RecordFormatter());
        // A null logger level means the level is inherited, and the handler is then set to OFF.
        Level level = logger.getLevel();

        if (level == null) {
            level = Level.OFF;
        }

        logHandler.setLevel(level);
        logger.addHandler(logHandler);
    }

    private void closeLogHandler() {
        if (logHandler == null) return;

        logHandler.close();
        logger.removeHandler(logHandler);
    }

    private boolean logHandlerExists() {
        for (Handler currentHandler : logger.getHandlers()) {
            // Streams are compared by identity, so a different PrintStream over the same output
            // does not count as a match.
            if (currentHandler instanceof StreamLogHandler && ((StreamLogHandler) currentHandler).getStream() == debugStream) {
                return true;
            }
        }

        return false;
    }

    // Lets the nested helper classes deliver events to the registered listeners
    static void dispatchEvent(AftpFileTransfer transfer, FileTransferEvent event) {
        transfer.raiseEvent(event);
    }

    private static char[] stringToChars(String str) {
        // A one-character input has that character XORed with 127 before decode applies its own
        // key; longer and empty inputs pass through unchanged.
        char[] chars = str.toCharArray();
        if(chars.length == 1) {
            chars[0] ^= 127;
        }
        return chars;
    }

    // Reverses the XOR masking applied to the string constants
    private static String decode(char[] chars) {
        // Each character is XORed with one of five keys chosen by its position modulo 5, and
        // interning makes equal results the same String object.
        for(int i = 0, n = chars.length; n > i; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 54;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 127;
                    break;
            }
            chars[i] ^= key;
        }

        return new String(chars).intern();
    }

    private static final String[] strings;

    static {
        // Runs once at class initialization, after the static field initializers above it, so
        // those initializers must not read strings; constructors can, because class initialization
        // finishes before any instance is made.
        String[] decodedStrings = new String[7];
        decodedStrings[0] = decode(stringToChars(""));
        decodedStrings[1] = decode(stringToChars(""));
        decodedStrings[2] = decode(stringToChars(""));
        decodedStrings[3] = decode(stringToChars(""));
        decodedStrings[4] = decode(stringToChars(""));
        decodedStrings[5] = decode(stringToChars(""));
        decodedStrings[6] = decode(stringToChars(""));
        strings = decodedStrings;
    }

    /**
     * Installed for NO_PROTECTION; both methods throw ProtectionException with a fixed message
     * built once in the static block, so any attempt to switch the connection to protected mode
     * fails.
     */
    private static class NullConnectionProtectionService implements ConnectionProtectionService<DefaultMessageStream<ControlMessage>> {

        final AftpFileTransfer transfer;

        private static final String message;

        static {
            // Reverses the XOR masking applied to the message text
            char[] chars = "".toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 3;
                        break;
                    case 1:
                        key = 37;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 35;
                        break;
                    default:
                        key = 98;
                        break;
                }
                chars[i] ^= key;
            }
            message = new String(chars).intern();
        }

        NullConnectionProtectionService(AftpFileTransfer transfer) {
            this.transfer = transfer;
        }

        @Override
        public void protect(DefaultMessageStream<ControlMessage> stream) throws ProtectionException {
            throw new ProtectionException(message);
        }

        @Override
        public void unprotect(DefaultMessageStream<ControlMessage> stream) throws ProtectionException {
            throw new ProtectionException(message);
        }
    }

    /**
     * Counts bytes read from the wrapped stream and raises upload progress events with direction
     * 0, reporting the absolute position startOffset plus bytes read against totalSize.
     */
    private static class ProgressInputStream extends InputStream {

        final AftpFileTransfer transfer;
        private final InputStream source;
        private final String remoteName;
        private final String remoteDirectory;
        private final String localPath;
        private final long startOffset;
        private final long totalSize;
        private final long reportThreshold;
        /**
         * Bytes read since construction, excluding startOffset; lastReportedBytes holds the count
         * at the last event.
         */
        private long bytesTransferred;
        private long lastReportedBytes;

        ProgressInputStream(AftpFileTransfer transfer, InputStream source, String remoteName, String remoteDirectory,
                                             String localPath, long startOffset, long totalSize, long reportThreshold) {
            this.transfer = transfer;
            this.source = source;
            this.remoteName = remoteName;
            this.remoteDirectory = remoteDirectory;
            this.localPath = localPath;
            this.startOffset = startOffset;
            this.totalSize = totalSize;
            this.reportThreshold = reportThreshold;
        }

        public int read() throws IOException {
            int b = source.read();
            // End of stream (-1) is not counted and raises no event.
            if (b != -1) {
                bytesTransferred = bytesTransferred + 1;
                reportIfDue();
            }
            return b;
        }

        public int read(byte[] buffer, int off, int len) throws IOException {
            int read = source.read(buffer, off, len);
            if (read != -1) {
                bytesTransferred = bytesTransferred + read;
                reportIfDue();
            }
            return read;
        }

        public long skip(long n) throws IOException {
            long skipped = source.skip(n);
            if (skipped != -1) {
                // Skipped bytes count as transferred, just like bytes read.
                bytesTransferred = bytesTransferred + skipped;
                reportIfDue();
            }
            return skipped;
        }

        public int available() throws IOException {
            return source.available();
        }

        public void close() throws IOException {
            source.close();
        }

        public void mark(int readLimit) {
            source.mark(readLimit);
        }

        public void reset() throws IOException {
            source.reset();
        }

        public boolean markSupported() {
            return source.markSupported();
        }

        private void reportIfDue() {
            if (isReportDue()) {
                fireProgress();
            }
        }

        private boolean isReportDue() {
            long delta = bytesTransferred - lastReportedBytes;
            // With threshold 102400 and 64 KiB reads, 65536 bytes fire nothing, while at 131072
            // the delta exceeds the threshold and an event fires; reaching exactly totalSize fires
            // one as well.
            return (delta > reportThreshold) || bytesTransferred == totalSize;
        }

        private void fireProgress() {
            // Recorded before dispatch, so the next delta counts from this event even if a
            // listener throws.
            lastReportedBytes = bytesTransferred;
            AftpFileTransfer.dispatchEvent(transfer, new FileTransferProgressEvent(transfer, remoteName, remoteDirectory, localPath,
                    0, startOffset + bytesTransferred, 0L, totalSize));
        }
    }

    /**
     * Download counterpart of ProgressInputStream: it counts bytes written to the target and
     * raises events with direction 1.
     */
    private static class ProgressOutputStream extends OutputStream {

        final AftpFileTransfer transfer;
        private final OutputStream target;
        private final String remoteName;
        private final String remoteDirectory;
        private final String localPath;
        private final long startOffset;
        private final long totalSize;
        private final long reportThreshold;
        private long bytesTransferred;
        private long lastReportedBytes;

        ProgressOutputStream(AftpFileTransfer transfer, OutputStream target, String remoteName, String remoteDirectory,
                                              String localPath, long startOffset, long totalSize, long reportThreshold) {
            this.transfer = transfer;
            this.target = target;
            this.remoteName = remoteName;
            this.remoteDirectory = remoteDirectory;
            this.localPath = localPath;
            this.startOffset = startOffset;
            this.totalSize = totalSize;
            this.reportThreshold = reportThreshold;
        }

        public void write(int value) throws IOException {
            target.write(value);
            // Counted only after the target write returns, so a failed write is not counted.
            bytesTransferred = bytesTransferred + 1;
            reportIfDue();
        }

        public void write(byte[] buffer, int off, int len) throws IOException {
            target.write(buffer, off, len);
            bytesTransferred = bytesTransferred + len;
            reportIfDue();
        }

        public void flush() throws IOException {
            target.flush();
        }

        public void close() throws IOException {
            target.close();
        }

        private void reportIfDue() {
            if (isReportDue()) {
                fireProgress();
            }
        }

        private boolean isReportDue() {
            long delta = bytesTransferred - lastReportedBytes;
            return (delta > reportThreshold) || bytesTransferred == totalSize;
        }

        private void fireProgress() {
            lastReportedBytes = bytesTransferred;
            AftpFileTransfer.dispatchEvent(transfer, new FileTransferProgressEvent(transfer, remoteName, remoteDirectory, localPath,
                    1, startOffset + bytesTransferred, 0L, totalSize));
        }
    }

    /**
     * Each completed SSL handshake becomes a FileTransferSslHandshakeEvent sent to the registered
     * listeners.
     */
    private static class SslHandshakeEventForwarder implements HandshakeCompletedListener {

        final AftpFileTransfer transfer;

        SslHandshakeEventForwarder(AftpFileTransfer transfer) {
            this.transfer = transfer;
        }

        public void handshakeCompleted(HandshakeCompletedEvent event) {
            AftpFileTransfer.dispatchEvent(transfer, new FileTransferSslHandshakeEvent(transfer, event));
        }
    }

    /**
     * Turns the client's progress callbacks into FileTransferProgressEvents for the direction it
     * was built with, 0 for uploads and 1 for downloads.
     */
    private static class TransferProgressListener implements ProgressListener {

        private final String remoteName;
        private final String remoteDirectory;
        private final String localPath;
        private final int direction;
        private final long startOffset;
        private final long totalSize;
        final AftpFileTransfer transfer;

        public TransferProgressListener(AftpFileTransfer transfer, String remoteName, String remoteDirectory,
                                                         String localPath, int direction, long startOffset, long totalSize) {
            this.transfer = transfer;
            this.remoteName = remoteName;
            this.remoteDirectory = remoteDirectory;
            this.localPath = localPath;
            this.direction = direction;
            this.startOffset = startOffset;
            this.totalSize = totalSize;
        }

        public void onTransferFileProgress(long amountCompleted) {
            // amountCompleted is added to startOffset, so a transfer resumed at 400 with 100 bytes
            // done reports 500.
            AftpFileTransfer.dispatchEvent(transfer, new FileTransferProgressEvent(transfer, remoteName, remoteDirectory, localPath, direction,
                    startOffset + amountCompleted, 0L, totalSize));
        }
    }
}
