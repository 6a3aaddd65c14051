/*
 * Implements the transfer operations over an SftpClient session. Settings are plain fields set
 * before connect(). connect() opens the client and resolves the remote home directory, which
 * remotePath then uses to turn relative names into absolute paths. Every remote call checks for a
 * client, wraps any failure with FileTransferException.wrap and, on success, raises an event to
 * the registered listeners. Uploads and downloads share one copy loop, which a volatile
 * interrupted flag can stop from another thread. Local paths go through LocalFiles, and
 * whole-directory transfers are handed to operation objects that are kept so they can be aborted.
 */
package com.elrorio.filetransfer;

import com.elrorio.inet.file.JAcl;
import com.elrorio.inet.file.JFile;
import com.elrorio.inet.file.JFileFilter;
import com.elrorio.inet.file.JFileOpenFlags;
import com.elrorio.inet.file.JFileOutputStream;
import com.elrorio.inet.file.JFileType;
import com.elrorio.inet.file.JRandomAccessFile;
import com.elrorio.inet.sftp.SftpClient;
import com.elrorio.inet.sftp.SftpException;
import com.elrorio.inet.sftp.SftpFile;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.ssh.util.SshParameters;
import com.elrorio.util.Preconditions;
import com.elrorio.util.SocketUtil;
import com.elrorio.util.TimeInterval;
import com.elrorio.util.filter.Filter;
import com.elrorio.util.filter.FilterFactory;
import com.elrorio.util.filter.RegexFilterFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;

/**
 * A {@link FileTransfer} over SFTP, on the project's own {@link SftpClient}
 * and {@link SftpFile}.
 */
public class SftpTransfer implements FileTransfer {

    public static final int DEFAULT_PORT = 22;

    private static final String SEPARATOR = "/";
    private static final String HOME = ".";
    /**
     * Size of the byte buffer copy() allocates per transfer; the setters keep both block sizes
     * above zero.
     */
    private static final int DEFAULT_BLOCK_SIZE = 32768;
    /**
     * connect() gives this one value to both the connection timeout and the reading timeout.
     */
    private static final long DEFAULT_TIMEOUT = 30000L;
    private static final TimeInterval ATTEMPT_PERIOD = TimeInterval.ofSeconds(10L);
    private static final FilterFactory REGEX_FACTORY = new RegexFilterFactory();

    private String hostname;
    private int port;
    private long timeout = DEFAULT_TIMEOUT;
    private String username;
    private String password;
    private File clientKeyFile;
    private String clientKeyFilePassword;
    private String wireEncoding;
    private int mode;
    private int uploadBlockSize = DEFAULT_BLOCK_SIZE;
    private int downloadBlockSize = DEFAULT_BLOCK_SIZE;
    private boolean debug;
    private PrintStream debugStream;
    private TimeZone timeZone = TimeZone.getDefault();
    /**
     * Starts as the JVM working directory; relative local names resolve against it.
     */
    private File currentLocalDirectory = new File(System.getProperty("user.dir"));
    /**
     * Set by connect() to the resolved home directory and afterwards changed only by setDir and
     * setDirUp; remotePath needs it to be non-null.
     */
    private String currentRemoteDirectory;
    /**
     * Insertion order decides the order of notification, and adding the same listener twice has no
     * effect.
     */
    private final Set<FileTransferListener> listeners = new LinkedHashSet<FileTransferListener>();

    /**
     * Non-null exactly while a session opened by connect() is held; checkConnected tests this
     * field, not the network state.
     */
    private SftpClient client;
    /**
     * Volatile so that interrupt() called from another thread is seen by a copy loop running on
     * this one.
     */
    private volatile boolean interrupted;
    /**
     * Only the latest directory operation of each kind is kept, so the abort methods reach just
     * that one.
     */
    private UploadDirectoryOperation uploadDirectoryOperation;
    private DownloadDirectoryOperation downloadDirectoryOperation;

    public SftpTransfer(String hostname, String username, String password, Integer port) {
        Preconditions.checkNotNull(hostname);
        this.hostname = hostname;
        this.username = username;
        this.password = password;
        // A null port falls back to 22.
        this.port = port != null ? port : DEFAULT_PORT;
    }

    // --- settings

    public String getHostname() {
        return hostname;
    }

    public int getPort() {
        return port;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Logs in with this private key (and its pass phrase) instead of the password.
     */
    public void setClientKeyFile(File clientKeyFile, String clientKeyFilePassword) {
        this.clientKeyFile = clientKeyFile;
        this.clientKeyFilePassword = clientKeyFilePassword;
    }

    public int getMode() {
        return mode;
    }

    public void setAscii() {
        mode = 1;
    }

    public void setBinary() {
        mode = 2;
    }

    public void setAuto(boolean keepCurrent) {
        mode = keepCurrent ? 0 : 2;
    }

    public void setPassive(boolean enabled) {
        // no-op: SFTP has one channel
    }

    public void setBlockTransferSize(int blockTransferSize) {
        // Sets both directions at once, so each setter's positive-size check applies to this
        // value.
        setUploadBlockSize(blockTransferSize);
        setDownloadBlockSize(blockTransferSize);
    }

    public void setUploadBlockSize(int uploadBlockSize) {
        Preconditions.checkArgument(uploadBlockSize > 0, String.valueOf(uploadBlockSize));
        this.uploadBlockSize = uploadBlockSize;
    }

    public void setDownloadBlockSize(int downloadBlockSize) {
        Preconditions.checkArgument(downloadBlockSize > 0, String.valueOf(downloadBlockSize));
        this.downloadBlockSize = downloadBlockSize;
    }

    public String getWireEncoding() {
        return wireEncoding;
    }

    /**
     * Sets the charset of the file names.
     */
    public void setWireEncoding(String wireEncoding) {
        this.wireEncoding = wireEncoding;
        // Takes effect at once on a live session; connect() applies it again to every new client,
        // and a null leaves the client's charset as it is.
        if (client != null && wireEncoding != null) {
            client.setCharset(wireEncoding);
        }
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setDebugStream(PrintStream debugStream) {
        this.debugStream = debugStream;
    }

    public void setTimeZone(TimeZone timeZone) {
        // A null argument falls back to the JVM default zone.
        this.timeZone = timeZone != null ? timeZone : TimeZone.getDefault();
    }

    public void addFileTransferListener(FileTransferListener listener) {
        Preconditions.checkNotNull(listener);
        listeners.add(listener);
    }

    // --- connection

    public void connect() throws FileTransferException {
        // Clearing the flag first keeps an interrupt left over from an earlier session from
        // cutting off transfers on the new one.
        interrupted = false;
        try {
            // A null password is sent as an empty string; the key file and its pass phrase, if
            // set, go along as well.
            SshParameters parameters = new SshParameters(hostname, port, username,
                    password != null ? password : "", clientKeyFile, clientKeyFilePassword);
            parameters.setConnectionTimeout(timeout);
            parameters.setReadingTimeout(timeout);
            SftpClient sftp = new SftpClient();
            // The charset is applied before connect so that names exchanged during setup use it as
            // well.
            if (wireEncoding != null) {
                sftp.setCharset(wireEncoding);
            }
            sftp.connect(parameters);
            try {
                // The server resolves "." to the login directory, which becomes the absolute base
                // for every relative remote path.
                currentRemoteDirectory = sftp.realpath(HOME);
            } catch (SftpException e) {
                // The session is closed before rethrowing so that a failed home lookup leaves no
                // open connection behind.
                sftp.disconnect();
                throw e;
            }
            // The client is stored only after everything succeeded, so after any failure
            // checkConnected still reports not connected.
            client = sftp;
            raiseEvent(new FileTransferConnectedEvent(this, hostname));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void disconnect() {
        // Calling this twice is harmless, and only a call that actually closed a session raises
        // the disconnected event.
        if (client != null) {
            client.disconnect();
            client = null;
            raiseEvent(new FileTransferDisconnectedEvent(this, hostname));
        }
    }

    public boolean isConnected() {
        // Requires both a held client and a client that still reports itself connected.
        return client != null && client.isConnected();
    }

    public FileTransfer copy() {
        // The copy has every setting and both directories but no client, no directory operations
        // and a cleared interrupt flag, so connect() must be called on it before use.
        SftpTransfer copy = new SftpTransfer(hostname, username, password, port);
        copy.timeout = timeout;
        copy.clientKeyFile = clientKeyFile;
        copy.clientKeyFilePassword = clientKeyFilePassword;
        copy.wireEncoding = wireEncoding;
        copy.mode = mode;
        copy.uploadBlockSize = uploadBlockSize;
        copy.downloadBlockSize = downloadBlockSize;
        copy.debug = debug;
        copy.debugStream = debugStream;
        copy.timeZone = timeZone;
        copy.currentLocalDirectory = currentLocalDirectory;
        // connect() on the copy replaces this copied value with the home directory it resolves.
        copy.currentRemoteDirectory = currentRemoteDirectory;
        // The listener objects are shared between the copy and this transfer, not duplicated.
        copy.listeners.addAll(listeners);
        return copy;
    }

    public void interrupt() {
        // copy() checks the flag only between blocks, and the flag stays set until the next
        // connect().
        interrupted = true;
    }

    public boolean interrupted() {
        return interrupted;
    }

    // --- local directory

    public File getLocalDir() {
        return currentLocalDirectory;
    }

    public void setLocalDir(File dir) {
        // A path that is not an existing directory is rejected, and a null dir throws
        // NullPointerException from isDirectory.
        Preconditions.checkArgument(dir.isDirectory(), String.valueOf(dir));
        currentLocalDirectory = dir;
    }

    public Enumeration getLocalDirListing() {
        return LocalFiles.list(currentLocalDirectory);
    }

    public Enumeration getLocalDirListing(String filter) throws FileTransferException {
        return LocalFiles.list(currentLocalDirectory, filter);
    }

    public File makeLocalDir(String dir) {
        return LocalFiles.makeDir(currentLocalDirectory, dir);
    }

    // --- remote directory and information

    public String getDir() throws FileTransferException {
        checkConnected();
        // Returns the cached path without asking the server.
        return currentRemoteDirectory;
    }

    public void setDir(String dir) throws FileTransferException {
        try {
            checkConnected();
            String path = remotePath(dir);
            if (!client.getFile(path).isDirectory()) {
                throw new FileTransferException("not a directory: " + dir);
            }
            // realpath makes the stored path canonical, so "..", "." and symbolic links in dir are
            // resolved by the server before the event is raised.
            currentRemoteDirectory = client.realpath(path);
            raiseEvent(new FileTransferChangeDirEvent(this, currentRemoteDirectory));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void setDirUp() throws FileTransferException {
        checkConnected();
        int index = currentRemoteDirectory.lastIndexOf(SEPARATOR);
        // "/home/u" becomes "/home", "/home" becomes "/" because its only separator is at index 0,
        // and "/" stays "/".
        currentRemoteDirectory = index > 0 ? currentRemoteDirectory.substring(0, index) : SEPARATOR;
        raiseEvent(new FileTransferChangeDirEvent(this, currentRemoteDirectory));
    }

    public Enumeration getDirListing() throws FileTransferException {
        try {
            checkConnected();
            return asRemoteFiles(client.getFile(currentRemoteDirectory).listFiles()).elements();
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    private Enumeration getDirListing(String filter) throws FileTransferException {
        try {
            // The connection check happens inside remoteFile, which listFiles calls.
            return asRemoteFiles(listFiles(currentRemoteDirectory, filter)).elements();
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public String getDirListingAsString() throws FileTransferException {
        try {
            checkConnected();
            // Each entry's line is whatever that file's toString returns.
            return asListing(client.getFile(currentRemoteDirectory).listFiles());
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public String getDirListingAsString(String filter) throws FileTransferException {
        try {
            return asListing(listFiles(currentRemoteDirectory, filter));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public Enumeration getNameListing() throws FileTransferException {
        // Fetches full file details, including permissions and sizes, and then keeps only the
        // names.
        return asNames(getDirListing());
    }

    public Enumeration getNameListing(String filter) throws FileTransferException {
        return asNames(getDirListing(filter));
    }

    public long getFilesize(String file) throws FileTransferException {
        try {
            return remoteFile(file).getFilesize();
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public Date getFileTimestamp(String file) throws FileTransferException {
        try {
            return remoteFile(file).getDate();
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void setFileTimestamp(String file, Date timestamp) throws FileTransferException {
        try {
            SftpFileAttributes attrs = new SftpFileAttributes();
            // Converts milliseconds to whole seconds by truncation, for example 1,999 ms becomes 1
            // s, and the same value is used for both times in the attributes.
            long seconds = timestamp.getTime() / 1000;
            attrs.setTimes(seconds, seconds);
            // A null timestamp fails before the connection check, with a NullPointerException from
            // getTime that is then wrapped.
            checkConnected();
            client.setStat(remotePath(file), attrs);
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    // --- remote changes

    public void renameFile(String oldName, String newName) throws FileTransferException {
        try {
            checkConnected();
            client.rename(remotePath(oldName), remotePath(newName));
            // The event carries the names exactly as passed, not the resolved paths.
            raiseEvent(new FileTransferRenameFileEvent(this, oldName, newName, currentRemoteDirectory));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void makeDir(String dir) throws FileTransferException {
        try {
            remoteFile(dir).createNewDirectory();
            raiseEvent(new FileTransferCreateDirEvent(this, dir, currentRemoteDirectory));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void makeDirRecursive(String dir) throws FileTransferException {
        try {
            checkConnected();
            String path = remotePath(dir);
            // Starting the search at index + 1 skips a leading separator; for "/a/b/c" this
            // creates "/a", then "/a/b", then "/a/b/c", and then the loop ends on -1.
            int index = 0;
            while (index >= 0) {
                index = path.indexOf(SEPARATOR, index + 1);
                String part = index < 0 ? path : path.substring(0, index);
                client.getFile(part).createNewDirectory();
            }
            raiseEvent(new FileTransferCreateDirEvent(this, dir, currentRemoteDirectory));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void deleteFile(String file) throws FileTransferException {
        try {
            checkConnected();
            client.remove(remotePath(file));
            raiseEvent(new FileTransferDeleteFileEvent(this, file, currentRemoteDirectory));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void deleteDir(String dir) throws FileTransferException {
        deleteDir(dir, false);
    }

    public void deleteDir(String dir, boolean recursive) throws FileTransferException {
        try {
            SftpFile file = remoteFile(dir);
            if (recursive) {
                file.deleteRecursive();
            } else {
                // A non-recursive delete uses rmdir on the resolved path.
                client.rmdir(file.getPath());
            }
            raiseEvent(new FileTransferDeleteDirEvent(this, dir, currentRemoteDirectory));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void mdelete(String filter) throws FileTransferException {
        // Collections.list takes the whole listing first, so deleting entries does not disturb the
        // iteration; directories are skipped and names are resolved against the current remote
        // directory.
        for (Object listed : Collections.list(getDirListing(filter))) {
            FileTransferRemoteFile remoteFile = (FileTransferRemoteFile) listed;
            if (!remoteFile.isDirectory()) {
                deleteFile(remoteFile.getFilename());
            }
        }
    }

    // --- download

    public void download(OutputStream stream, String remoteFile) throws FileTransferException {
        // The empty local path marks, in the download event, that no local file was involved; the
        // caller's stream is left open.
        download(stream, remoteFile, "");
    }

    public File download(String remoteFile) throws FileTransferException {
        // The local name is the last part of the remote path, so "/data/x.csv" is saved as x.csv
        // in the local directory.
        return download(new File(remoteFile).getName(), remoteFile);
    }

    public File download(String localFile, String remoteFile) throws FileTransferException {
        File outputFile = LocalFiles.resolve(currentLocalDirectory, localFile);
        OutputStream out = null;
        try {
            // FileOutputStream creates or truncates the local file before any data arrives.
            out = new FileOutputStream(outputFile);
            download(out, remoteFile, outputFile.getAbsolutePath());
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        } finally {
            // The local file is always closed, even when the transfer fails.
            SocketUtil.closeQuietly(out);
        }
        return outputFile;
    }

    public void downloadDir(String remoteDir) throws FileTransferException {
        downloadDir(remoteDir, 0, false, 0);
    }

    public void downloadDir(String remoteDir, int transferThreads, boolean redownloadExisting,
                            int transferTimeoutInMillis) throws FileTransferException {
        // Passes one more than the thread count but never less than 1, so 0 gives 1, 3 gives 4 and
        // -5 gives 1.
        downloadDirectoryOperation = new DownloadDirectoryOperation(this, remoteDir, redownloadExisting,
                false, Math.max(transferThreads + 1, 1), ATTEMPT_PERIOD, SEPARATOR,
                transferTimeoutInMillis);
        downloadDirectoryOperation.run();
    }

    public void mdownload(String filter) throws FileTransferException {
        for (Object listed : Collections.list(getDirListing(filter))) {
            FileTransferRemoteFile remoteFile = (FileTransferRemoteFile) listed;
            if (!remoteFile.isDirectory()) {
                download(remoteFile.getFilename());
            }
        }
    }

    private InputStream getInputStream(String remoteFile) throws FileTransferException {
        try {
            // The remote file must already exist and is opened for reading data only.
            final JRandomAccessFile file = remoteFile(remoteFile).getRandomAccessFile(JFileOpenFlags.OPEN_EXISTING,
                    new JAcl.Mask(JAcl.Mask.READ_DATA));
            return new InputStream() {
                @Override
                public int read() throws IOException {
                    byte[] b = new byte[1];
                    // The mask keeps bytes such as 0xFF from being returned as -1, which would
                    // read as end of stream; a negative result from the bulk read maps to -1.
                    return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
                    // A zero-length request returns 0 without a call to the server.
                    return len == 0 ? 0 : file.read(b, off, len);
                }

                @Override
                public void close() throws IOException {
                    file.close();
                }
            };
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    // --- upload

    public void upload(byte[] buffer, String remoteFile) throws FileTransferException {
        // Writes the array from its first byte and never appends; the event's local path is empty.
        upload(new ByteArrayInputStream(buffer), remoteFile, false, "");
    }

    public void upload(File localFile, String remoteFile) throws FileTransferException {
        upload(localFile, remoteFile, false);
    }

    private void upload(File localFile, String remoteFile, boolean shouldBeAppended) throws FileTransferException {
        InputStream in = null;
        try {
            in = new FileInputStream(localFile);
            upload(in, remoteFile, shouldBeAppended, localFile.getAbsolutePath());
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        } finally {
            SocketUtil.closeQuietly(in);
        }
    }

    public void upload(String localFile, boolean shouldBeAppended) throws FileTransferException {
        // The remote name is the local name's last part, placed in the current remote directory.
        upload(localFile, new File(localFile).getName(), shouldBeAppended);
    }

    public void upload(String localFile, String remoteFile, boolean shouldBeAppended) throws FileTransferException {
        upload(LocalFiles.resolve(currentLocalDirectory, localFile), remoteFile, shouldBeAppended);
    }

    public String uploadUnique(String file) throws FileTransferException {
        File local = LocalFiles.resolve(currentLocalDirectory, file);
        // Picks a free remote name first; the upload then uses that name.
        String remote = uniqueName(local.getName());
        upload(local, remote);
        return remote;
    }

    public void uploadDir(File localDir) throws FileTransferException {
        uploadDir(localDir, 0, false, "", 0);
    }

    public void uploadDir(File localDir, int transferThreads, boolean removeExisting, String remoteDir,
                          int transferTimeoutInMillis) throws FileTransferException {
        // The thread count is mapped exactly as in downloadDir.
        uploadDirectoryOperation = new UploadDirectoryOperation(this, localDir, remoteDir, removeExisting,
                false, Math.max(transferThreads + 1, 1), ATTEMPT_PERIOD, transferTimeoutInMillis);
        uploadDirectoryOperation.run();
    }

    public void mupload(String filter) throws FileTransferException {
        for (Object listed : Collections.list(getLocalDirListing(filter))) {
            File localFile = (File) listed;
            // Only plain files are sent, each under its own name in the current remote directory.
            if (!localFile.isDirectory()) {
                upload(localFile, localFile.getName());
            }
        }
    }

    private OutputStream getOutputStream(String remoteFile, boolean shouldBeAppended) throws FileTransferException {
        try {
            SftpFile file = remoteFile(remoteFile);
            // Appending to an existing 1,000-byte file gives offset 1000; in every other case the
            // offset is 0 and the file is created or truncated.
            long offset = shouldBeAppended && file.exists() ? file.getFilesize() : 0L;
            JRandomAccessFile out = file.getRandomAccessFile(
                    offset == 0L ? JFileOpenFlags.CREATE_TRUNCATE : JFileOpenFlags.OPEN_OR_CREATE,
                    new JAcl.Mask(JAcl.Mask.WRITE_DATA));
            // Writing starts at the offset, so appended data follows the existing content.
            out.seek(offset);
            return new JFileOutputStream(out);
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    // --- directory threads

    public void abortUploadThreads() {
        // Does nothing before the first uploadDir.
        if (uploadDirectoryOperation != null) {
            uploadDirectoryOperation.cancel();
        }
    }

    public void abortDownloadThreads() {
        if (downloadDirectoryOperation != null) {
            downloadDirectoryOperation.cancel();
        }
    }

    // --- helpers

    private void checkConnected() throws FileTransferException {
        if (client == null) {
            throw new FileTransferException("not connected");
        }
    }

    private String remotePath(String path) {
        // Surrounding whitespace is dropped, so " a.txt " names a.txt.
        path = path.trim();
        if (path.startsWith(SEPARATOR)) {
            return path;
        }
        // With current directory "/home/u", "a.txt" becomes "/home/u/a.txt", and with current
        // directory "/", "a" becomes "/a".
        return currentRemoteDirectory.endsWith(SEPARATOR) ? currentRemoteDirectory + path
                : currentRemoteDirectory + SEPARATOR + path;
    }

    private SftpFile remoteFile(String path) throws FileTransferException {
        checkConnected();
        return client.getFile(remotePath(path));
    }

    private JFile[] listFiles(String dir, String filter) throws Exception {
        // The regular expression is compiled once and matched against each entry's bare file name.
        final Filter names = REGEX_FACTORY.createFilter(filter);
        return remoteFile(dir).listFiles(new JFileFilter() {
            public boolean accepts(JFile file) {
                return names.accept(file.getFilename());
            }
        });
    }

    private Vector<FileTransferRemoteFile> asRemoteFiles(JFile[] files) throws SftpException {
        Vector<FileTransferRemoteFile> remoteFiles = new Vector<FileTransferRemoteFile>();
        for (JFile file : files) {
            // Every listed JFile is assumed to be an SftpFile; any other type would throw
            // ClassCastException.
            remoteFiles.add(asRemoteFile((SftpFile) file));
        }
        return remoteFiles;
    }

    private FileTransferRemoteFile asRemoteFile(SftpFile file) throws SftpException {
        // Only the owner-read (0400) and owner-write (0200) mode bits are passed on.
        int permissions = file.getPermissions().getMode();
        return new FileTransferRemoteFile(file.getFilename(), "", file.isDirectory(),
                file.getType() == JFileType.SYMBOLIC, file.getFilesize(), file.getDate(),
                (permissions & 0400) != 0, (permissions & 0200) != 0);
    }

    private static String asListing(JFile[] files) {
        StringBuilder listing = new StringBuilder();
        for (JFile file : files) {
            listing.append(file).append('\n');
        }
        // Each entry ends with a newline, and an empty listing gives an empty string.
        return listing.toString();
    }

    private static Enumeration asNames(Enumeration remoteFiles) {
        Vector<String> names = new Vector<String>();
        for (Object remoteFile : Collections.list(remoteFiles)) {
            names.add(((FileTransferRemoteFile) remoteFile).getFilename());
        }
        return names.elements();
    }

    private String uniqueName(String name) throws FileTransferException {
        try {
            String candidate = name;
            // When "report.txt" and "report.txt.1" both exist, the result is "report.txt.2"; each
            // candidate costs one existence check on the server.
            for (int i = 1; remoteFile(candidate).exists(); i++) {
                candidate = name + '.' + i;
            }
            return candidate;
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    /**
     * Closes only the remote input; the output belongs to the caller.
     */
    private void download(OutputStream out, String remoteFile, String localPath) throws FileTransferException {
        InputStream in = null;
        try {
            long start = System.currentTimeMillis();
            in = getInputStream(remoteFile);
            long count = copy(in, out, downloadBlockSize);
            raiseEvent(new FileTransferDownloadEvent(this, remoteFile, currentRemoteDirectory, localPath, count,
                    System.currentTimeMillis() - start, interrupted));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        } finally {
            SocketUtil.closeQuietly(in);
        }
    }

    private void upload(InputStream in, String remoteFile, boolean append, String localPath)
            throws FileTransferException {
        try {
            long start = System.currentTimeMillis();
            OutputStream out = getOutputStream(remoteFile, append);
            long count;
            try {
                count = copy(in, out, uploadBlockSize);
            } finally {
                // The remote file is closed even when copying fails, and before the upload event
                // is raised.
                out.close();
            }
            // An interrupted upload still raises this event, with the number of bytes actually
            // written.
            raiseEvent(new FileTransferUploadEvent(this, remoteFile, currentRemoteDirectory, localPath, count,
                    System.currentTimeMillis() - start));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    /**
     * Copies until the end of the input or until {@link #interrupt()}.
     */
    private long copy(InputStream in, OutputStream out, int blockSize) throws IOException {
        byte[] buffer = new byte[blockSize];
        long count = 0;
        int n;
        // The interrupt check comes before each read, so at most one more block is written after
        // interrupt().
        while (!interrupted && (n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
            count += n;
        }
        // Flushes once, after the last block, whether the loop ended at end of input or on an
        // interrupt.
        out.flush();
        return count;
    }

    private void raiseEvent(FileTransferEvent event) {
        for (FileTransferListener listener : listeners) {
            // Each event dispatches itself to the listener.
            event.accept(listener);
        }
    }
}
