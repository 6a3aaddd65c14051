/*
 * Wraps an Apache Commons Net FTPClient behind settings fields and one method per FTP operation.
 * connect builds a fresh client from the settings, logs in and stores it in the client field.
 * Every operation then fetches that client through connected(), turns a false or null library
 * result into an FtpException through check, and wraps IOException the same way. Some setters act
 * on the live client at once; the rest wait for the next connect. Renames and uploads are reported
 * to FtpListeners only after they succeed.
 */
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

    /**
     * Null while not connected. connect sets it before connecting so that a failure can still be
     * cleaned up by disconnect, and disconnect clears it first.
     */
    protected FTPClient client;

    private String hostname;
    private int port = DEFAULT_PORT;
    private String username;
    private String password;
    /**
     * Milliseconds; connect applies the value only when it is positive.
     */
    private int timeout;
    /**
     * Passive mode and IPv6 lookup are on by default; the other flags start off.
     */
    private boolean passive = true;
    private boolean ascii;
    /**
     * connect applies the value only when it is positive, but setBufferSize passes any value to a
     * live client.
     */
    private int bufferSize;
    private String encoding;
    private boolean compression;
    private boolean useEprt;
    private boolean useEpsv;
    private boolean autoDetectIpv6 = true;
    private String natAddress;
    private TimeZone timeZone;
    private PrintStream debugStream;
    /**
     * Built from debugStream by setDebugStream and added to each new client in connect. It is kept
     * apart from commandListeners so that it can be swapped on its own.
     */
    private ProtocolCommandListener debugListener;
    /**
     * Copy-on-write lists let listeners be added while connect or fire is iterating over them.
     */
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
        // Goes through setDebugStream so that this engine gets its own print listener, attached to
        // its live client, instead of sharing the other engine's listener.
        setDebugStream(other.debugStream);
    }

    /** Makes the client this engine connects with; {@link com.elrorio.inet.ftps.Ftps} makes a TLS one. */
    protected FTPClient createClient() throws IOException {
        // An anonymous subclass, so that each port request made for an active-mode transfer goes
        // out as EPRT when usesEprt() returns true, and as plain PORT otherwise.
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
        // Dropping any previous connection first means a repeated connect never leaves an old
        // session open.
        disconnect();
        try {
            FTPClient client = createClient();
            // Encoding, timeouts, time zone and listeners are all set before client.connect, so
            // they govern the control connection from its first reply.
            if (encoding != null)
                client.setControlEncoding(encoding);
            if (timeout > 0) {
                client.setConnectTimeout(timeout);
                client.setDefaultTimeout(timeout);
                client.setDataTimeout(timeout);
            }
            if (timeZone != null) {
                FTPClientConfig config = new FTPClientConfig();
                // Passing the zone ID through FTPClientConfig makes the listing parser read the
                // server's times in that zone.
                config.setServerTimeZoneId(timeZone.getID());
                client.configure(config);
            }
            if (debugListener != null)
                client.addProtocolCommandListener(debugListener);
            for (ProtocolCommandListener listener : commandListeners)
                client.addProtocolCommandListener(listener);
            // Stored before client.connect so that disconnect in the catch blocks, and check(),
            // reach this client.
            this.client = client;
            client.connect(resolve(hostname), getPort());
            // The socket can connect while the server greets with an error reply; that reply text
            // then becomes the exception message.
            if (!FTPReply.isPositiveCompletion(client.getReplyCode()))
                throw new FtpException(client.getReplyString().trim());
            if (!client.login(username, password))
                throw new FtpLoginException(client.getReplyString().trim());
            // afterLogin runs before the mode settings below, so a subclass acts on the freshly
            // logged-in connection first.
            afterLogin();
            // enterLocalPassiveMode only changes how later data connections are opened, so setting
            // it after login is enough.
            if (passive)
                client.enterLocalPassiveMode();
            client.setUseEPSVwithIPv4(useEpsv);
            if (natAddress != null)
                client.setReportActiveExternalIPAddress(natAddress);
            if (bufferSize > 0)
                client.setBufferSize(bufferSize);
            // If the server refuses deflate mode, the whole connect fails.
            if (compression)
                check(client.setFileTransferMode(FTP.DEFLATE_TRANSFER_MODE));
        } catch (FtpException e) {
            // Both failure paths close the half-open connection, so the engine is left
            // disconnected.
            disconnect();
            throw e;
        } catch (IOException e) {
            disconnect();
            throw new FtpException(e);
        }
    }

    private InetAddress resolve(String host) throws IOException {
        // With autoDetectIpv6 on, the resolver's first address is used, IPv6 or not. Otherwise the
        // first IPv4 address among all of the host's addresses is used, and when there is none an
        // IOException follows, which connect turns into an FtpException.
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
        FTPClient client = this.client;
        // Clearing the field before logout means the engine counts as disconnected even if logout
        // or disconnect throws.
        this.client = null;
        // A client that is set but no longer connected is dropped without a logout.
        if (client == null || !client.isConnected())
            return;
        // Errors from logout are ignored, so the socket is still closed afterwards.
        try {
            client.logout();
        } catch (IOException ignored) {
        }
        try {
            client.disconnect();
        } catch (IOException ignored) {
        }
    }

    /**
     * Sends a raw command line and returns the reply text. A preliminary reply (1xx) is followed by the final one,
     * so that a transfer command returns when the transfer is done.
     */
    public String issueCommand(String command) throws FtpException {
        try {
            FTPClient client = connected();
            int code = client.sendCommand(command);
            // For example, RETR first gets a 150 reply, so getReply waits for the 226 that ends
            // the transfer, and that final text is the one returned.
            if (FTPReply.isPositivePreliminary(code))
                code = client.getReply();
            String reply = client.getReplyString().trim();
            // 4xx and 5xx replies throw with the reply text; 2xx and 3xx replies, such as a 331
            // asking for a password, are returned.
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
            // printWorkingDirectory returns null on a failed PWD, so the exception carries the
            // server's reply text.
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
        // getDir sends PWD so that the event carries the current directory. It runs only after the
        // rename has succeeded, so an FtpException from it does not mean the rename failed.
        fire(new FtpRenameFileEvent(this, oldName, newName, getDir()));
    }

    /** Lists the current directory; the elements are {@link FtpFile}s. */
    public Enumeration getDirListing() throws FtpException {
        return getDirListing(null);
    }

    /** Lists a directory (the current one when null); the elements are {@link FtpFile}s. */
    public Enumeration getDirListing(String dir) throws FtpException {
        try {
            FTPClient client = connected();
            FTPFile[] files = dir == null ? client.listFiles() : client.listFiles(dir);
            // The reply code is checked so that a refused listing throws instead of yielding an
            // empty enumeration.
            check(FTPReply.isPositiveCompletion(client.getReplyCode()));
            Vector<FtpFile> listing = new Vector<FtpFile>();
            for (FTPFile file : files) {
                // Null entries and the . and .. entries are left out, so callers see only the
                // directory's children.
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
            // Surrounding blanks are trimmed before parsing. Text that is not a number throws
            // NumberFormatException, which is not wrapped in an FtpException.
            return Long.parseLong(size.trim());
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    /** The modification time of a remote file (MDTM). */
    public Date getModificationTime(String file) throws FtpException {
        try {
            java.time.Instant time = connected().mdtmInstant(file);
            // mdtmInstant gives null when MDTM fails, and check turns that into an exception
            // carrying the reply.
            check(time != null);
            return Date.from(time);
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    /** Sets the modification time of a remote file (MFMT). */
    public void setModificationTime(String file, Date date) throws FtpException {
        // A new SimpleDateFormat is made on each call because that class is not thread-safe. UTC
        // time in 14 digits, from year to second, is the form MFMT expects.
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
            FTPClient client = connected();
            // The file type is set before every transfer, so a setAscii call between transfers
            // takes effect on the next one.
            check(client.setFileType(ascii ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE));
            client.setCopyStreamListener(progress);
            try {
                check(client.retrieveFile(remoteFile, out));
            } finally {
                // Cleared in finally, so the progress listener never outlives this transfer, even
                // when it fails.
                client.setCopyStreamListener(null);
            }
        } catch (IOException e) {
            throw new FtpException(e);
        }
    }

    /** Stores a stream as a remote file (STOR), or appends it (APPE). Fires an {@link FtpUploadEvent}. */
    public void store(InputStream in, String remoteFile, boolean append, String localPath,
                      CopyStreamListener progress) throws FtpException {
        // Timing starts before the file type is set, so the reported duration includes that
        // command.
        long start = System.currentTimeMillis();
        // The wrapper counts the bytes actually read from in, and that count becomes the size in
        // the upload event.
        ByteCountingInputStream counted = new ByteCountingInputStream(in);
        try {
            FTPClient client = connected();
            check(client.setFileType(ascii ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE));
            client.setCopyStreamListener(progress);
            try {
                check(append ? client.appendFile(remoteFile, counted) : client.storeFile(remoteFile, counted));
            } finally {
                client.setCopyStreamListener(null);
            }
        } catch (IOException e) {
            throw new FtpException(e);
        }
        // Reached only when the transfer succeeded; getDir adds a PWD round trip after the upload.
        fire(new FtpUploadEvent(this, remoteFile, getDir(), localPath, counted.getCount(),
                System.currentTimeMillis() - start));
    }

    /** Stores a stream under a name the server picks (STOU) and returns it. */
    public String storeUnique(InputStream in, String localPath) throws FtpException {
        long start = System.currentTimeMillis();
        ByteCountingInputStream counted = new ByteCountingInputStream(in);
        String name;
        try {
            FTPClient client = connected();
            check(client.setFileType(ascii ? FTP.ASCII_FILE_TYPE : FTP.BINARY_FILE_TYPE));
            // Null when the server refuses STOU, which check turns into an exception.
            OutputStream out = client.storeUniqueFileStream();
            check(out != null);
            // The chosen name comes from the preliminary reply that opened the data connection, so
            // it is parsed now, before completePendingCommand replaces the reply strings.
            name = uniqueName(client.getReplyStrings());
            try {
                counted.transferTo(out);
            } finally {
                // Closing the data stream ends the upload. completePendingCommand then reads the
                // final reply, which would not arrive while the stream stayed open.
                out.close();
            }
            check(client.completePendingCommand());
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
            int prefix = line.indexOf("FILE:");
            if (prefix >= 0)
                return line.substring(prefix + 5).trim().split("\\s")[0];
        }
        // When no reply line matches either form, this throws with all reply lines joined into the
        // message.
        throw new FtpException("no file name in reply: " + String.join(" ", replies));
    }

    /** Aborts the transfer in progress (ABOR). */
    public void abort() {
        FTPClient client = this.client;
        if (client == null)
            return;
        try {
            // Errors from ABOR are swallowed, so abort never throws, and with no client it does
            // nothing.
            client.abort();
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
        // Each listener receives the event through event.accept, in the order the listeners were
        // added.
        for (FtpListener listener : listeners)
            event.accept(listener);
    }

    private FTPClient connected() throws FtpException {
        // Reading the field once keeps the null test and the returned value on the same client,
        // even if disconnect clears the field meanwhile.
        FTPClient client = this.client;
        if (client == null || !client.isConnected())
            throw new FtpException("not connected");
        return client;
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
        // For example, a port of 0 gives defaultPort(), which is 21 here; a subclass changes that
        // fallback by overriding defaultPort.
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
        // When connected, the mode change applies to the live client at once; otherwise connect
        // applies it.
        if (isConnected()) {
            if (passive)
                client.enterLocalPassiveMode();
            else
                client.enterLocalActiveMode();
        }
    }

    /** Transfers files as text (TYPE A) or, by default, as bytes (TYPE I). */
    public void setAscii(boolean ascii) {
        // Read by each transfer method when it sets the file type, so no reconnect is needed.
        this.ascii = ascii;
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
        // A live client gets the new size at once; otherwise connect applies it, but only when it
        // is positive.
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
        // A live client switches at once; connect sets it again on every new client.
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
        FTPClient client = this.client;
        // The old listener is removed from the live client first, so commands are not printed to
        // both the old stream and the new one.
        if (client != null && debugListener != null)
            client.removeProtocolCommandListener(debugListener);
        this.debugStream = debugStream;
        debugListener = debugStream != null ? new PrintCommandListener(debugStream, true) : null;
        // connect adds debugListener to each new client, so a stream set while disconnected takes
        // effect on the next connect.
        if (client != null && debugListener != null)
            client.addProtocolCommandListener(debugListener);
    }
}
