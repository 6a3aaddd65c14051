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
import com.elrorio.util.filter.FileNameFilter;
import com.elrorio.util.filter.Filter;
import com.elrorio.util.filter.FilterFactory;
import com.elrorio.util.filter.RegexFilterFactory;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Arrays;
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
    private static final int DEFAULT_BLOCK_SIZE = 32768;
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
    private File currentLocalDirectory = new File(System.getProperty("user.dir"));
    private String currentRemoteDirectory;
    private final Set<FileTransferListener> listeners = new LinkedHashSet<FileTransferListener>();

    private SftpClient client;
    private volatile boolean interrupted;
    private UploadDirectoryOperation uploadDirectoryOperation;
    private DownloadDirectoryOperation downloadDirectoryOperation;

    public SftpTransfer(String hostname, String username, String password, Integer port) {
        Preconditions.checkNotNull((Object) hostname);
        this.hostname = hostname;
        this.username = username;
        this.password = password;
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
        this.timeZone = timeZone != null ? timeZone : TimeZone.getDefault();
    }

    public void addFileTransferListener(FileTransferListener listener) {
        Preconditions.checkNotNull(listener);
        listeners.add(listener);
    }

    // --- connection

    public void connect() throws FileTransferException {
        interrupted = false;
        try {
            SshParameters parameters = new SshParameters(hostname, port, username,
                    password != null ? password : "", clientKeyFile, clientKeyFilePassword);
            parameters.setConnectionTimeout(timeout);
            parameters.setReadingTimeout(timeout);
            SftpClient sftp = new SftpClient();
            if (wireEncoding != null) {
                sftp.setCharset(wireEncoding);
            }
            sftp.connect(parameters);
            try {
                currentRemoteDirectory = sftp.realpath(HOME);
            } catch (SftpException e) {
                sftp.disconnect();
                throw e;
            }
            client = sftp;
            raiseEvent(new FileTransferConnectedEvent(this, hostname));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void disconnect() {
        if (client != null) {
            client.disconnect();
            client = null;
            raiseEvent(new FileTransferDisconnectedEvent(this, hostname));
        }
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    public FileTransfer copy() {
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
        copy.currentRemoteDirectory = currentRemoteDirectory;
        copy.listeners.addAll(listeners);
        return copy;
    }

    public void interrupt() {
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
        Preconditions.checkArgument(dir.isDirectory(), String.valueOf(dir));
        currentLocalDirectory = dir;
    }

    public Enumeration getLocalDirListing() {
        return new Vector<File>(Arrays.asList(currentLocalDirectory.listFiles())).elements();
    }

    public Enumeration getLocalDirListing(String filter) throws FileTransferException {
        try {
            return new Vector<File>(Arrays.asList(currentLocalDirectory.listFiles(
                    new FileNameFilter(REGEX_FACTORY.createFilter(filter))))).elements();
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public File makeLocalDir(String dir) {
        File newDir = localFile(dir);
        newDir.mkdirs();
        return newDir;
    }

    // --- remote directory and information

    public String getDir() throws FileTransferException {
        checkConnected();
        return currentRemoteDirectory;
    }

    public void setDir(String dir) throws FileTransferException {
        try {
            checkConnected();
            String path = remotePath(dir);
            if (!client.getFile(path).isDirectory()) {
                throw new FileTransferException("not a directory: " + dir);
            }
            currentRemoteDirectory = client.realpath(path);
            raiseEvent(new FileTransferChangeDirEvent(this, currentRemoteDirectory));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void setDirUp() throws FileTransferException {
        checkConnected();
        int index = currentRemoteDirectory.lastIndexOf(SEPARATOR);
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

    public Enumeration getDirListing(String filter) throws FileTransferException {
        return getDirListing(currentRemoteDirectory, filter);
    }

    public Enumeration getDirListing(String dir, String filter) throws FileTransferException {
        try {
            return asRemoteFiles(listFiles(dir, filter)).elements();
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public String getDirListingAsString() throws FileTransferException {
        try {
            checkConnected();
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
        return asNames(getDirListing());
    }

    public Enumeration getNameListing(String filter) throws FileTransferException {
        return asNames(getDirListing(filter));
    }

    public Vector getRemoteFileList(String remoteDir) throws FileTransferException {
        Vector<String> listing = new Vector<String>();
        for (FileTransferRemoteFile remoteFile : getDirListingRecursive(remoteDir)) {
            listing.add(remoteFile.getFilename());
        }
        return listing;
    }

    public long getRecursiveDirectorySize(String remoteDir) throws FileTransferException {
        long size = 0L;
        for (FileTransferRemoteFile remoteFile : getDirListingRecursive(remoteDir)) {
            size += remoteFile.getFilesize();
        }
        return size;
    }

    public int getRecursiveDirectoryFileCount(String remoteDir) throws FileTransferException {
        return getDirListingRecursive(remoteDir).size();
    }

    public Vector<FileTransferRemoteFile> getDirListingRecursive(String remoteDir) throws FileTransferException {
        try {
            checkConnected();
            Vector<FileTransferRemoteFile> listing = new Vector<FileTransferRemoteFile>();
            listRecursive(client.getFile(remotePath(remoteDir)), listing);
            return listing;
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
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
            long seconds = timestamp.getTime() / 1000;
            attrs.setTimes(seconds, seconds);
            checkConnected();
            client.setStat(remotePath(file), attrs);
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void setFileModificationTime(String file, Date date) throws FileTransferException {
        setFileTimestamp(file, date);
    }

    /**
     * Compares the local file with the remote one byte for byte: SFTP has no checksum request.
     */
    public boolean sameChecksum(File local, String remote) throws FileTransferException {
        InputStream localIn = null;
        InputStream remoteIn = null;
        try {
            if (local.length() != getFilesize(remote)) {
                return false;
            }
            localIn = new BufferedInputStream(new FileInputStream(local));
            remoteIn = new BufferedInputStream(getInputStream(remote, 0L), downloadBlockSize);
            int b;
            do {
                b = localIn.read();
                if (b != remoteIn.read()) {
                    return false;
                }
            } while (b >= 0);
            return true;
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        } finally {
            SocketUtil.closeQuietly(localIn);
            SocketUtil.closeQuietly(remoteIn);
        }
    }

    // --- remote changes

    public void renameFile(String oldName, String newName) throws FileTransferException {
        try {
            checkConnected();
            client.rename(remotePath(oldName), remotePath(newName));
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
                client.rmdir(file.getPath());
            }
            raiseEvent(new FileTransferDeleteDirEvent(this, dir, currentRemoteDirectory));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void mdelete(String filter) throws FileTransferException {
        for (Object listed : Collections.list(getDirListing(filter))) {
            FileTransferRemoteFile remoteFile = (FileTransferRemoteFile) listed;
            if (!remoteFile.isDirectory()) {
                deleteFile(remoteFile.getFilename());
            }
        }
    }

    // --- download

    public void download(OutputStream stream, String remoteFile) throws FileTransferException {
        download(stream, remoteFile, 0L, "");
    }

    public File download(String remoteFile) throws FileTransferException {
        return download(new File(remoteFile).getName(), remoteFile);
    }

    public File download(String localFile, String remoteFile) throws FileTransferException {
        return download(localFile, remoteFile, 0L);
    }

    public void resumeDownload(String remoteFile, long resumeFrom) throws FileTransferException {
        resumeDownload(new File(remoteFile).getName(), remoteFile, resumeFrom);
    }

    public void resumeDownload(String localFile, String remoteFile, long resumeFrom) throws FileTransferException {
        download(localFile, remoteFile, resumeFrom);
    }

    public void downloadDir(String remoteDir) throws FileTransferException {
        downloadDir(remoteDir, 0, false);
    }

    public void downloadDir(String remoteDir, int transferThreads, boolean redownloadExisting) throws FileTransferException {
        downloadDir(remoteDir, transferThreads, redownloadExisting, 0);
    }

    public void downloadDir(String remoteDir, int transferThreads, boolean redownloadExisting,
                            int transferTimeoutInMillis) throws FileTransferException {
        downloadDirectoryOperation = new DownloadDirectoryOperation(this, remoteDir, redownloadExisting,
                false, Math.max(transferThreads + 1, 1), ATTEMPT_PERIOD, SEPARATOR,
                transferTimeoutInMillis);
        downloadDirectoryOperation.run();
    }

    public void mdownload(Enumeration remoteFiles) throws FileTransferException {
        for (Object remoteFile : Collections.list(remoteFiles)) {
            download((String) remoteFile);
        }
    }

    public void mdownload(String filter) throws FileTransferException {
        for (Object listed : Collections.list(getDirListing(filter))) {
            FileTransferRemoteFile remoteFile = (FileTransferRemoteFile) listed;
            if (!remoteFile.isDirectory()) {
                download(remoteFile.getFilename());
            }
        }
    }

    public InputStream getInputStream(String remoteFile, long resumeFrom) throws FileTransferException {
        try {
            final JRandomAccessFile file = remoteFile(remoteFile).getRandomAccessFile(JFileOpenFlags.OPEN_EXISTING,
                    new JAcl.Mask(JAcl.Mask.READ_DATA));
            file.seek(resumeFrom);
            return new InputStream() {
                @Override
                public int read() throws IOException {
                    byte[] b = new byte[1];
                    return read(b, 0, 1) < 0 ? -1 : b[0] & 0xff;
                }

                @Override
                public int read(byte[] b, int off, int len) throws IOException {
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

    public void upload(InputStream stream, long length, String remoteFile, boolean shouldBeAppended)
            throws FileTransferException {
        upload(stream, remoteFile, 0L, shouldBeAppended, "");
    }

    public void upload(byte[] buffer, String remoteFile) throws FileTransferException {
        upload(buffer, remoteFile, false);
    }

    public void upload(byte[] buffer, String remoteFile, boolean shouldBeAppended) throws FileTransferException {
        upload(new ByteArrayInputStream(buffer), buffer.length, remoteFile, shouldBeAppended);
    }

    public void upload(File localFile) throws FileTransferException {
        upload(localFile, false);
    }

    public void upload(File localFile, boolean shouldBeAppended) throws FileTransferException {
        upload(localFile, localFile.getName(), shouldBeAppended);
    }

    public void upload(String prefix, File localFile) throws FileTransferException {
        String tempFile = localFile.getName() + prefix;
        upload(localFile, tempFile);
        renameFile(tempFile, localFile.getName());
    }

    public void upload(File localFile, String remoteFile) throws FileTransferException {
        upload(localFile, remoteFile, false);
    }

    public void upload(File localFile, String remoteFile, boolean shouldBeAppended) throws FileTransferException {
        InputStream in = null;
        try {
            in = new FileInputStream(localFile);
            upload(in, remoteFile, 0L, shouldBeAppended, localFile.getAbsolutePath());
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        } finally {
            SocketUtil.closeQuietly(in);
        }
    }

    public void upload(String localFile) throws FileTransferException {
        upload(localFile, false);
    }

    public void upload(String localFile, boolean shouldBeAppended) throws FileTransferException {
        upload(localFile, new File(localFile).getName(), shouldBeAppended);
    }

    public void upload(String localFile, String remoteFile) throws FileTransferException {
        upload(localFile, remoteFile, false);
    }

    public void upload(String localFile, String remoteFile, boolean shouldBeAppended) throws FileTransferException {
        upload(localFile(localFile), remoteFile, shouldBeAppended);
    }

    public String uploadUnique(String file) throws FileTransferException {
        return uploadUnique(localFile(file));
    }

    public String uploadUnique(File file) throws FileTransferException {
        String remote = uniqueName(file.getName());
        upload(file, remote);
        return remote;
    }

    public String uploadUnique(InputStream stream, String name) throws FileTransferException {
        String remote = uniqueName(name);
        upload(stream, remote, 0L, false, "");
        return remote;
    }

    public void resumeUpload(File localFile, String remoteFile, long resumeFrom) throws FileTransferException {
        InputStream in = null;
        try {
            in = new FileInputStream(localFile);
            in.skip(resumeFrom);
            upload(in, remoteFile, resumeFrom, false, localFile.getAbsolutePath());
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        } finally {
            SocketUtil.closeQuietly(in);
        }
    }

    public void resumeUpload(File localFile, long resumeFrom) throws FileTransferException {
        resumeUpload(localFile, localFile.getName(), resumeFrom);
    }

    public void resumeUpload(String localFile, long resumeFrom) throws FileTransferException {
        resumeUpload(localFile(localFile), resumeFrom);
    }

    public void uploadDir(File localDir) throws FileTransferException {
        uploadDir(localDir, "");
    }

    public void uploadDir(File localDir, String remoteDir) throws FileTransferException {
        uploadDir(localDir, 0, false, remoteDir);
    }

    public void uploadDir(File localDir, int transferThreads, boolean removeExisting, String remoteDir)
            throws FileTransferException {
        uploadDir(localDir, transferThreads, removeExisting, remoteDir, 0);
    }

    public void uploadDir(File localDir, int transferThreads, boolean removeExisting, String remoteDir,
                          int transferTimeoutInMillis) throws FileTransferException {
        uploadDirectoryOperation = new UploadDirectoryOperation(this, localDir, remoteDir, removeExisting,
                false, Math.max(transferThreads + 1, 1), ATTEMPT_PERIOD, transferTimeoutInMillis);
        uploadDirectoryOperation.run();
    }

    public void mupload(Enumeration localFiles) throws FileTransferException {
        for (Object localFile : Collections.list(localFiles)) {
            upload((String) localFile);
        }
    }

    public void mupload(String filter) throws FileTransferException {
        for (Object localFile : Collections.list(getLocalDirListing(filter))) {
            if (!((File) localFile).isDirectory()) {
                upload((File) localFile);
            }
        }
    }

    public OutputStream getOutputStream(String remoteFile, long appendTo, boolean shouldBeAppended)
            throws FileTransferException {
        try {
            SftpFile file = remoteFile(remoteFile);
            long offset = shouldBeAppended ? (file.exists() ? file.getFilesize() : 0L) : appendTo;
            JRandomAccessFile out = file.getRandomAccessFile(
                    offset == 0L ? JFileOpenFlags.CREATE_TRUNCATE : JFileOpenFlags.OPEN_OR_CREATE,
                    new JAcl.Mask(JAcl.Mask.WRITE_DATA));
            out.seek(offset);
            return new JFileOutputStream(out);
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    // --- directory threads

    public void abortUploadThreads() {
        if (uploadDirectoryOperation != null) {
            uploadDirectoryOperation.cancel();
        }
    }

    public void abortDownloadThreads() {
        if (downloadDirectoryOperation != null) {
            downloadDirectoryOperation.cancel();
        }
    }

    public void abortUploadThread(String localFile) {
        if (uploadDirectoryOperation != null) {
            uploadDirectoryOperation.cancel(new File(localFile));
        }
    }

    public void abortDownloadThread(String remotePath) {
        if (downloadDirectoryOperation != null) {
            downloadDirectoryOperation.cancel(remotePath);
        }
    }

    // --- helpers

    private void checkConnected() throws FileTransferException {
        if (client == null) {
            throw new FileTransferException("not connected");
        }
    }

    private String remotePath(String path) {
        path = path.trim();
        if (path.startsWith(SEPARATOR)) {
            return path;
        }
        return currentRemoteDirectory.endsWith(SEPARATOR) ? currentRemoteDirectory + path
                : currentRemoteDirectory + SEPARATOR + path;
    }

    private SftpFile remoteFile(String path) throws FileTransferException {
        checkConnected();
        return client.getFile(remotePath(path));
    }

    private File localFile(String path) {
        File file = new File(path);
        return file.isAbsolute() ? file : new File(currentLocalDirectory, path);
    }

    private JFile[] listFiles(String dir, String filter) throws Exception {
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
            remoteFiles.add(asRemoteFile((SftpFile) file));
        }
        return remoteFiles;
    }

    private FileTransferRemoteFile asRemoteFile(SftpFile file) throws SftpException {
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
        return listing.toString();
    }

    private static Enumeration asNames(Enumeration remoteFiles) {
        Vector<String> names = new Vector<String>();
        for (Object remoteFile : Collections.list(remoteFiles)) {
            names.add(((FileTransferRemoteFile) remoteFile).getFilename());
        }
        return names.elements();
    }

    private void listRecursive(SftpFile dir, Vector<FileTransferRemoteFile> listing) throws SftpException {
        for (JFile child : dir.listFiles()) {
            SftpFile file = (SftpFile) child;
            if (file.isDirectory()) {
                listRecursive(file, listing);
            } else {
                FileTransferRemoteFile remoteFile = asRemoteFile(file);
                remoteFile.setFilename(file.getPath());
                listing.add(remoteFile);
            }
        }
    }

    private String uniqueName(String name) throws FileTransferException {
        try {
            String candidate = name;
            for (int i = 1; remoteFile(candidate).exists(); i++) {
                candidate = name + '.' + i;
            }
            return candidate;
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    private File download(String localFile, String remoteFile, long resumeFrom) throws FileTransferException {
        File outputFile = localFile(localFile);
        OutputStream out = null;
        try {
            out = new FileOutputStream(outputFile, resumeFrom > 0);
            if (resumeFrom > 0) {
                ((FileOutputStream) out).getChannel().truncate(resumeFrom);
            }
            download(out, remoteFile, resumeFrom, outputFile.getAbsolutePath());
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        } finally {
            SocketUtil.closeQuietly(out);
        }
        return outputFile;
    }

    private void download(OutputStream out, String remoteFile, long resumeFrom, String localPath)
            throws FileTransferException {
        InputStream in = null;
        try {
            long start = System.currentTimeMillis();
            in = getInputStream(remoteFile, resumeFrom);
            long count = copy(in, out, downloadBlockSize);
            raiseEvent(new FileTransferDownloadEvent(this, remoteFile, currentRemoteDirectory, localPath, count,
                    System.currentTimeMillis() - start, interrupted));
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        } finally {
            SocketUtil.closeQuietly(in);
        }
    }

    private void upload(InputStream in, String remoteFile, long offset, boolean append, String localPath)
            throws FileTransferException {
        try {
            long start = System.currentTimeMillis();
            OutputStream out = getOutputStream(remoteFile, offset, append);
            long count;
            try {
                count = copy(in, out, uploadBlockSize);
            } finally {
                out.close();
            }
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
        while (!interrupted && (n = in.read(buffer)) >= 0) {
            out.write(buffer, 0, n);
            count += n;
        }
        out.flush();
        return count;
    }

    private void raiseEvent(FileTransferEvent event) {
        for (FileTransferListener listener : listeners) {
            event.accept(listener);
        }
    }
}
