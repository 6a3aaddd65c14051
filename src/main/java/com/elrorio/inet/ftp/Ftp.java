package com.elrorio.inet.ftp;

import com.elrorio.util.resource.ByteCountingInputStream;
import org.apache.commons.net.PrintCommandListener;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.io.CopyStreamListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An FTP client connection (the protocol work is done by Apache Commons Net): it connects and logs in with the
 * settings it holds, and runs one FTP command per method. {@link Fxp} drives two of them.
 */
public class Ftp {

    public static final int DEFAULT_PORT = 21;

    protected FTPClient client;

    private String hostname;
    private int port = DEFAULT_PORT;
    private String username;
    private String password;
    private int timeout;
    private boolean passive = true;
    private boolean ascii;
    private int bufferSize;
    private String encoding;
    private boolean compression;
    private boolean useEprt;
    private boolean useEpsv;
    private boolean autoDetectIpv6 = true;
    private String natAddress;
    private TimeZone timeZone;
    private PrintStream debugStream;
    private ProtocolCommandListener debugListener;
    private final List<ProtocolCommandListener> commandListeners = new CopyOnWriteArrayList<ProtocolCommandListener>();
    private final List<FtpListener> listeners = new CopyOnWriteArrayList<FtpListener>();

    public Ftp() {
    }

    public Ftp(String hostname, String username, String password, int port) {
        this.hostname = hostname;
        this.username = username;
        this.password = password;
        this.port = port;
    }

    /** Copies the connection settings of another engine (not its listeners or connection). */
    public void copySettings(Ftp other) {
        hostname = other.hostname;
        port = other.port;
        username = other.username;
        password = other.password;
        timeout = other.timeout;
        passive = other.passive;
        ascii = other.ascii;
        bufferSize = other.bufferSize;
        encoding = other.encoding;
        compression = other.compression;
        useEprt = other.useEprt;
        useEpsv = other.useEpsv;
        autoDetectIpv6 = other.autoDetectIpv6;
        natAddress = other.natAddress;
        timeZone = other.timeZone;
        setDebugStream(other.debugStream);
    }

    /** Makes the client this engine connects with; {@link com.elrorio.inet.ftps.Ftps} makes a TLS one. */
    protected FTPClient createClient() throws IOException {
        return new FTPClient() {
            @Override
            public int port(InetAddress host, int port) throws IOException {
                return usesEprt() ? eprt(host, port) : super.port(host, port);
            }
        };
    }

    /** Runs after the login; {@link com.elrorio.inet.ftps.Ftps} protects the data channel here. */
    protected void afterLogin() throws IOException {
    }

    /** Connects and logs in, closing a connection this engine still holds. */
    public void connect() throws FtpException {
        disconnect();
        try {
            FTPClient c = createClient();
            if (encoding != null)
                c.setControlEncoding(encoding);
            if (timeout > 0) {
                c.setConnectTimeout(timeout);
                c.setDefaultTimeout(timeout);
                c.setDataTimeout(timeout);
            }
            if (timeZone != null) {
                FTPClientConfig config = new FTPClientConfig();
                config.setServerTimeZoneId(timeZone.getID());
                c.configure(config);
            }
            if (debugListener != null)
                c.addProtocolCommandListener(debugListener);
            for (ProtocolCommandListener listener : commandListeners)
                c.addProtocolCommandListener(listener);
            client = c;
            c.connect(resolve(hostname), getPort());
            if (!FTPReply.isPositiveCompletion(c.getReplyCode()))
                throw new FtpException(c.getReplyString().trim());
            if (!c.login(username, password))
                throw new FtpLoginException(c.getReplyString().trim());
            afterLogin();
            if (passive)
                c.enterLocalPassiveMode();
            c.setUseEPSVwithIPv4(useEpsv);
            if (natAddress != null)
                c.setReportActiveExternalIPAddress(natAddress);
            if (bufferSize > 0)
                c.setBufferSize(bufferSize);
            if (compression)
                check(c.setFileTransferMode(FTP.DEFLATE_TRANSFER_MODE));
        } catch (FtpException e) {
            disconnect();
            throw e;
        } catch (IOException e) {
            disconnect();
            throw new FtpException(e);
        }
    }

    private InetAddress resolve(String host) throws IOException {
        if (autoDetectIpv6)
            return InetAddress.getByName(host);
        for (InetAddress address : InetAddress.getAllByName(host)) {
            if (address instanceof Inet4Address)
                return address;
        }
        throw new IOException("no IPv4 address for " + host);
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    /** Logs out and closes the connection; does nothing when not connected. */
    public void disconnect() {
        FTPClient c = client;
        client = null;
        if (c == null || !c.isConnected())
            return;
        try {
            c.logout();
        } catch (IOException ignored) {
        }
        try {
            c.disconnect();
        } catch (IOException ignored) {
        }
    }

    /**
     * Sends a raw command line and returns the reply text. A preliminary reply (1xx) is followed by the final one,
     * so that a transfer command returns when the transfer is done.
     */
    public String issueCommand(String command) throws FtpException {
        try {
            FTPClient c = connected();
            int code = c.sendCommand(command);
            if (FTPReply.isPositivePreliminary(code))
                code = c.getReply();
            String reply = c.getReplyString().trim();
            if (code >= 400)
                throw new FtpException(reply);
            return reply;
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    public String getDir() throws FtpException {
        try {
            String dir = connected().printWorkingDirectory();
            if (dir == null)
                throw new FtpException(client.getReplyString().trim());
            return dir;
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    public void setDir(String dir) throws FtpException {
        try {
            check(connected().changeWorkingDirectory(dir));
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    public void setDirUp() throws FtpException {
        try {
            check(connected().changeToParentDirectory());
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    public void makeDir(String dir) throws FtpException {
        try {
            check(connected().makeDirectory(dir));
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    public void removeDir(String dir) throws FtpException {
        try {
            check(connected().removeDirectory(dir));
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    public void deleteFile(String file) throws FtpException {
        try {
            check(connected().deleteFile(file));
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    public void rename(String oldName, String newName) throws FtpException {
        try {
            check(connected().rename(oldName, newName));
        } catch (IOException e) {
            throw new FtpException(e);
        }
        fire(new FtpRenameFileEvent(this, oldName, newName, getDir()));
    }

    /** Lists the current directory; the elements are {@link FtpFile}s. */
    public Enumeration getDirListing() throws FtpException {
        return getDirListing(null);
    }

    /** Lists a directory (the current one when null); the elements are {@link FtpFile}s. */
    public Enumeration getDirListing(String dir) throws FtpException {
        try {
            FTPClient c = connected();
            FTPFile[] files = dir == null ? c.listFiles() : c.listFiles(dir);
            check(FTPReply.isPositiveCompletion(c.getReplyCode()));
            Vector<FtpFile> listing = new Vector<FtpFile>();
            for (FTPFile file : files) {
                if (file != null && !".".equals(file.getName()) && !"..".equals(file.getName()))
                    listing.add(new FtpFile(file));
            }
            return listing.elements();
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    /** The size of a remote file (SIZE). */
    public long getSize(String file) throws FtpException {
        try {
            String size = connected().getSize(file);
            check(size != null);
            return Long.parseLong(size.trim());
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    /** The modification time of a remote file (MDTM). */
    public Date getModificationTime(String file) throws FtpException {
        try {
            java.time.Instant time = connected().mdtmInstant(file);
            check(time != null);
            return Date.from(time);
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    /** Sets the modification time of a remote file (MFMT). */
    public void setModificationTime(String file, Date date) throws FtpException {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            check(connected().setModificationTime(file, format.format(date)));
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    /** Copies a remote file into a stream. */
    public void retrieve(String remoteFile, OutputStream out, CopyStreamListener progress) throws FtpException {
        try {
            FTPClient c = connected();
            check(c.setFileType(ascii ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE));
            c.setCopyStreamListener(progress);
            try {
                check(c.retrieveFile(remoteFile, out));
            } finally {
                c.setCopyStreamListener(null);
            }
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    /** Stores a stream as a remote file (STOR), or appends it (APPE). Fires an {@link FtpUploadEvent}. */
    public void store(InputStream in, String remoteFile, boolean append, String localPath,
                      CopyStreamListener progress) throws FtpException {
        long start = System.currentTimeMillis();
        ByteCountingInputStream counted = new ByteCountingInputStream(in);
        try {
            FTPClient c = connected();
            check(c.setFileType(ascii ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE));
            c.setCopyStreamListener(progress);
            try {
                check(append ? c.appendFile(remoteFile, counted) : c.storeFile(remoteFile, counted));
            } finally {
                c.setCopyStreamListener(null);
            }
        } catch (IOException e) {
            throw new FtpException(e);
        }
        fire(new FtpUploadEvent(this, remoteFile, getDir(), localPath, counted.getCount(),
                System.currentTimeMillis() - start));
    }

    /** Stores a stream under a name the server picks (STOU) and returns it. */
    public String storeUnique(InputStream in, String localPath) throws FtpException {
        long start = System.currentTimeMillis();
        ByteCountingInputStream counted = new ByteCountingInputStream(in);
        String name;
        try {
            FTPClient c = connected();
            check(c.setFileType(ascii ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE));
            OutputStream out = c.storeUniqueFileStream();
            check(out != null);
            name = uniqueName(c.getReplyStrings());
            try {
                counted.transferTo(out);
            } finally {
                out.close();
            }
            check(c.completePendingCommand());
        } catch (IOException e) {
            throw new FtpException(e);
        }
        fire(new FtpUploadEvent(this, name, getDir(), localPath, counted.getCount(),
                System.currentTimeMillis() - start));
        return name;
    }

    /** Finds the file name the server chose in the preliminary reply to STOU ("FILE: name" or a quoted name). */
    private static String uniqueName(String[] replies) throws FtpException {
        for (String line : replies) {
            int quote = line.indexOf('"');
            if (quote >= 0 && line.indexOf('"', quote + 1) > quote)
                return line.substring(quote + 1, line.indexOf('"', quote + 1));
            int file = line.indexOf("FILE:");
            if (file >= 0)
                return line.substring(file + 5).trim().split("\\s")[0];
        }
        throw new FtpException("no file name in reply: " + String.join(" ", replies));
    }

    /** Aborts the transfer in progress (ABOR). */
    public void abort() {
        FTPClient c = client;
        if (c == null)
            return;
        try {
            c.abort();
        } catch (IOException ignored) {
        }
    }

    public void addFtpListener(FtpListener listener) {
        listeners.add(listener);
    }

    /** Registers a listener for each command sent and reply received on connections made from now on. */
    public void addProtocolCommandListener(ProtocolCommandListener listener) {
        commandListeners.add(listener);
    }

    private void fire(FtpEvent event) {
        for (FtpListener listener : listeners)
            event.accept(listener);
    }

    private FTPClient connected() throws FtpException {
        FTPClient c = client;
        if (c == null || !c.isConnected())
            throw new FtpException("not connected");
        return c;
    }

    private void check(boolean success) throws FtpException {
        if (!success)
            throw new FtpException(client != null ? client.getReplyString().trim() : "not connected");
    }

    public String getHostname() {
        return hostname;
    }

    /** The port to connect to: the one set, or the default port when none (0) is set. */
    public int getPort() {
        return port > 0 ? port : defaultPort();
    }

    protected int defaultPort() {
        return DEFAULT_PORT;
    }

    public int getTimeout() {
        return timeout;
    }

    /** Connect, read and data timeout in milliseconds; 0 waits for ever. */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setPassive(boolean passive) {
        this.passive = passive;
        if (isConnected()) {
            if (passive)
                client.enterLocalPassiveMode();
            else
                client.enterLocalActiveMode();
        }
    }

    /** Transfers files as text (TYPE A) or, by default, as bytes (TYPE I). */
    public void setAscii(boolean ascii) {
        this.ascii = ascii;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        if (isConnected())
            client.setBufferSize(bufferSize);
    }

    public String getEncoding() {
        return encoding;
    }

    /** The character set of the control connection (file names); it takes effect on the next connect. */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /** Deflate mode (MODE Z) for the data connections; it takes effect on the next connect. */
    public void setCompression(boolean compression) {
        this.compression = compression;
    }

    protected boolean usesEprt() {
        return useEprt;
    }

    /** Sends EPRT instead of PORT in active mode. */
    public void setUseEprt(boolean useEprt) {
        this.useEprt = useEprt;
    }

    /** Sends EPSV instead of PASV in passive mode over IPv4. */
    public void setUseEpsv(boolean useEpsv) {
        this.useEpsv = useEpsv;
        if (isConnected())
            client.setUseEPSVwithIPv4(useEpsv);
    }

    /** When false, connects over IPv4 only; it takes effect on the next connect. */
    public void setAutoDetectIpv6(boolean autoDetectIpv6) {
        this.autoDetectIpv6 = autoDetectIpv6;
    }

    /** The address reported in PORT/EPRT in active mode, for a client behind NAT; on the next connect. */
    public void setNatAddress(String natAddress) {
        this.natAddress = natAddress;
    }

    /** The time zone of the server's listing times; it takes effect on the next connect. */
    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    /** Where each command and reply is printed (the password left out), or null for nowhere. */
    public void setDebugStream(PrintStream debugStream) {
        FTPClient c = client;
        if (c != null && debugListener != null)
            c.removeProtocolCommandListener(debugListener);
        this.debugStream = debugStream;
        debugListener = debugStream != null ? new PrintCommandListener(debugStream, true) : null;
        if (c != null && debugListener != null)
            c.addProtocolCommandListener(debugListener);
    }
}
