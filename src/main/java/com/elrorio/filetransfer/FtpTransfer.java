/*
 * Adapts the FTP engine to the FileTransfer interface. Each method forwards to the engine, turns
 * engine failures into FileTransferException, and on success raises the matching event to the
 * registered listeners. The constructor bridges the engine's rename, upload, command and reply
 * events into the same listener set. The current remote directory is cached after connect and
 * after directory changes, and events are tagged with it. Directory jobs run synchronously through
 * UploadDirectoryOperation and DownloadDirectoryOperation, and the last one of each is kept so the
 * abort methods can cancel it.
 */
package com.elrorio.filetransfer;

import com.elrorio.inet.ftp.Ftp;
import com.elrorio.inet.ftp.FtpException;
import com.elrorio.inet.ftp.FtpFile;
import com.elrorio.inet.ftp.FtpListener;
import com.elrorio.inet.ftp.FtpLoginException;
import com.elrorio.inet.ftp.FtpRenameFileEvent;
import com.elrorio.inet.ftp.FtpUploadEvent;
import com.elrorio.util.TimeInterval;
import com.elrorio.util.filter.Filter;
import com.elrorio.util.filter.FilterFactory;
import com.elrorio.util.filter.RegexFilterFactory;
import com.elrorio.util.resource.ByteCountingOutputStream;
import org.apache.commons.net.ProtocolCommandEvent;
import org.apache.commons.net.ProtocolCommandListener;
import org.apache.commons.net.io.CopyStreamEvent;
import org.apache.commons.net.io.CopyStreamListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.Set;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * A {@link FileTransfer} over FTP, on the engine {@link Ftp}. Remote paths are taken as the server takes them
 * (relative to the current remote directory); local paths are relative to the local directory. Filters are regular
 * expressions on the file name.
 */
public class FtpTransfer implements FileTransfer {

    /**
     * Compiles the filter strings of list into regular-expression filters that are matched against
     * file names.
     */
    private static final FilterFactory REGEX_FACTORY = new RegexFilterFactory();
    /**
     * The retry period handed to the directory operations: 10 seconds between attempts.
     */
    private static final TimeInterval ATTEMPT_PERIOD = TimeInterval.ofSeconds(10L);
    /**
     * Remote path separator, used by join, by makeDirRecursive and by the directory download.
     */
    private static final String SEPARATOR = "/";
    /**
     * 102400 bytes; a progress event is raised only after at least this many more bytes, or at the
     * end of a transfer of known size.
     */
    private static final int PROGRESS_THRESHOLD = 100 * 1024;

    private final Ftp ftp;
    /**
     * A copy-on-write set, so raiseEvent can iterate while another thread adds a listener. Adding
     * the same listener twice has no effect. copy shares these listener objects.
     */
    private final Set<FileTransferListener> listeners = new CopyOnWriteArraySet<FileTransferListener>();
    /**
     * Starts as the JVM working directory; setLocalDir only accepts existing directories.
     */
    private File localDir = new File(System.getProperty("user.dir"));
    /**
     * Refreshed from the server on connect, setDir and setDirUp, and used as the path field of
     * events. isDirectory moves the engine without touching it.
     */
    private String remoteDir;
    /**
     * Starts in binary mode (2); see getMode for the codes.
     */
    private int mode = 2;
    private boolean debug;
    private PrintStream debugStream;
    /**
     * Volatile because interrupt is called from other threads while a job runs; connect resets it.
     */
    private volatile boolean interrupted;
    /**
     * The latest directory operations only; a second uploadDir replaces the reference to the
     * first.
     */
    private UploadDirectoryOperation uploadDirectoryOperation;
    private DownloadDirectoryOperation downloadDirectoryOperation;

    public FtpTransfer(String hostname, String username, String password, Integer port) {
        // A null port reaches the engine as 0.
        this(new Ftp(hostname, username, password, port != null ? port : 0));
    }

    /**
     * Registers the bridge listeners once, so every FtpTransfer forwards engine events to its own
     * listeners. Command and reply events carry no detail, only this transfer as source.
     */
    protected FtpTransfer(Ftp ftp) {
        this.ftp = ftp;
        ftp.addFtpListener(new FtpListener() {
            public void renameFile(FtpRenameFileEvent event) {
                raiseEvent(new FileTransferRenameFileEvent(FtpTransfer.this, event.getOldName(), event.getNewName(),
                        event.getPath()));
            }

            public void upload(FtpUploadEvent event) {
                raiseEvent(new FileTransferUploadEvent(FtpTransfer.this, event.getFilename(), event.getPath(),
                        event.getLocalPath(), event.getSize(), event.getTime()));
            }
        });
        ftp.addProtocolCommandListener(new ProtocolCommandListener() {
            public void protocolCommandSent(ProtocolCommandEvent event) {
                raiseEvent(new FileTransferCommandEvent(FtpTransfer.this));
            }

            public void protocolReplyReceived(ProtocolCommandEvent event) {
                raiseEvent(new FileTransferResponseEvent(FtpTransfer.this));
            }
        });
    }

    /** A new unconnected transfer of this class around a fresh engine; {@link #copy()} copies the settings. */
    protected FtpTransfer createCopy() {
        // Subclasses override this so copy returns an instance of their own type.
        return new FtpTransfer(new Ftp());
    }

    /** Sends a raw command line and returns the server's reply. */
    public String issueCommand(String command) throws FileTransferException {
        try {
            return ftp.issueCommand(command);
        } catch (FtpException e) {
            throw FileTransferException.wrap(e);
        }
    }

    /**
     * The flag is cleared first, so a transfer that was interrupted can be reused. A login failure
     * becomes FileTransferAuthenticationException without the engine's cause. The connected event
     * is raised only after the remote directory was read successfully.
     */
    public void connect() throws FileTransferException {
        interrupted = false;
        try {
            ftp.connect();
            remoteDir = ftp.getDir();
        } catch (FtpLoginException e) {
            throw new FileTransferAuthenticationException();
        } catch (FtpException e) {
            throw FileTransferException.wrap(e);
        }
        raiseEvent(new FileTransferConnectedEvent(this, ftp.getHostname()));
    }

    /**
     * Does nothing, and raises no event, when not connected, so a second call is harmless.
     */
    public void disconnect() {
        if (ftp.isConnected()) {
            ftp.disconnect();
            raiseEvent(new FileTransferDisconnectedEvent(this, ftp.getHostname()));
        }
    }

    public boolean isConnected() {
        return ftp.isConnected();
    }

    /**
     * The copy gets the engine settings, the local directory, the mode, the debug settings and the
     * same listeners. It starts unconnected, with no cached remote directory and a clear
     * interrupted flag.
     */
    public FileTransfer copy() {
        FtpTransfer copy = createCopy();
        copy.ftp.copySettings(ftp);
        copy.localDir = localDir;
        copy.mode = mode;
        copy.debug = debug;
        copy.debugStream = debugStream;
        copy.listeners.addAll(listeners);
        return copy;
    }

    /**
     * The flag is set before the abort, so code that sees the aborted call fail already reads
     * interrupted() as true; the download event reports it.
     */
    public void interrupt() {
        interrupted = true;
        ftp.abort();
    }

    public boolean interrupted() {
        return interrupted;
    }

    public int getPort() {
        return ftp.getPort();
    }

    public long getTimeout() {
        return ftp.getTimeout();
    }

    public void setTimeout(long timeout) {
        // Clamps to the engine's int range, e.g. 3000000000 ms becomes 2147483647; negative values
        // pass through unchanged.
        ftp.setTimeout((int) Math.min(timeout, Integer.MAX_VALUE));
    }

    public int getMode() {
        return mode;
    }

    public void setAscii() {
        mode = 1;
        ftp.setAscii(true);
    }

    public void setBinary() {
        mode = 2;
        ftp.setAscii(false);
    }

    /** Auto mode transfers bytes unchanged, as binary mode does; false selects binary mode. */
    public void setAuto(boolean keepCurrent) {
        // true gives mode 0 and false gives mode 2; ASCII conversion is switched off either way.
        mode = keepCurrent ? 0 : 2;
        ftp.setAscii(false);
    }

    public void setPassive(boolean enabled) {
        ftp.setPassive(enabled);
    }

    public void setBlockTransferSize(int blockTransferSize) {
        ftp.setBufferSize(blockTransferSize);
    }

    public String getWireEncoding() {
        return ftp.getEncoding();
    }

    public void setWireEncoding(String wireEncoding) {
        ftp.setEncoding(wireEncoding);
    }

    /** Prints each command and reply to the debug stream (standard output when none is set). */
    public void setDebug(boolean debug) {
        this.debug = debug;
        // With debug on and no stream set, output goes to System.out; with debug off, the engine
        // gets null.
        ftp.setDebugStream(debug ? (debugStream != null ? debugStream : System.out) : null);
    }

    public void setDebugStream(PrintStream debugStream) {
        this.debugStream = debugStream;
        // Reapplies the flag, so a new stream takes effect at once while debugging is on and does
        // not switch debugging on.
        setDebug(debug);
    }

    public void setTimeZone(TimeZone timeZone) {
        ftp.setTimeZone(timeZone);
    }

    public void addFileTransferListener(FileTransferListener listener) {
        listeners.add(listener);
    }

    public File getLocalDir() {
        return localDir;
    }

    public void setLocalDir(File dir) {
        // Throws an unchecked IllegalArgumentException rather than FileTransferException; a null
        // dir throws NullPointerException from isDirectory.
        if (!dir.isDirectory())
            throw new IllegalArgumentException("not a directory: " + dir);
        localDir = dir;
    }

    public Enumeration getLocalDirListing() {
        return LocalFiles.list(localDir);
    }

    public Enumeration getLocalDirListing(String filter) throws FileTransferException {
        return LocalFiles.list(localDir, filter);
    }

    public File makeLocalDir(String dir) {
        return LocalFiles.makeDir(localDir, dir);
    }

    public String getDir() throws FileTransferException {
        try {
            return ftp.getDir();
        } catch (FtpException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void setDir(String dir) throws FileTransferException {
        try {
            ftp.setDir(dir);
            // The directory is read back from the server instead of using the argument, so
            // relative names and ".." end up as the server's full path.
            remoteDir = ftp.getDir();
        } catch (FtpException e) {
            throw FileTransferException.wrap(e);
        }
        raiseEvent(new FileTransferChangeDirEvent(this, remoteDir));
    }

    public void setDirUp() throws FileTransferException {
        try {
            ftp.setDirUp();
            remoteDir = ftp.getDir();
        } catch (FtpException e) {
            throw FileTransferException.wrap(e);
        }
        raiseEvent(new FileTransferChangeDirEvent(this, remoteDir));
    }

    public Enumeration getDirListing() throws FileTransferException {
        Vector<FileTransferRemoteFile> listing = new Vector<FileTransferRemoteFile>();
        // No directory and no filter: every entry of the current remote directory.
        for (FtpFile file : list(null, null)) {
            listing.add(new FileTransferRemoteFile(file.getFilename(), file.getLinkTarget(), file.isDirectory(),
                    file.isLink(), file.getSize(), file.getDate(), file.isReadable(), file.isWritable()));
        }
        return listing.elements();
    }

    /**
     * The filter is compiled once per call. An invalid pattern or any engine failure is wrapped by
     * the single catch, and a null dir is passed to the engine as given. Callers use null for the
     * current directory.
     */
    private Vector<FtpFile> list(String dir, String filter) throws FileTransferException {
        try {
            Filter names = filter != null ? REGEX_FACTORY.createFilter(filter) : null;
            Vector<FtpFile> listing = new Vector<FtpFile>();
            Enumeration files = ftp.getDirListing(dir);
            while (files.hasMoreElements()) {
                FtpFile file = (FtpFile) files.nextElement();
                if (names == null || names.accept(file.getFilename()))
                    listing.add(file);
            }
            return listing;
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

    public String getDirListingAsString() throws FileTransferException {
        return getDirListingAsString(null);
    }

    /** The server's listing lines of the current directory whose names the filter matches. */
    public String getDirListingAsString(String filter) throws FileTransferException {
        StringBuilder listing = new StringBuilder();
        for (FtpFile file : list(null, filter)) {
            // Each kept entry contributes the server's raw listing line followed by the platform
            // line separator.
            listing.append(file.getRawListing()).append(System.lineSeparator());
        }
        return listing.toString();
    }

    public Enumeration getNameListing() throws FileTransferException {
        return getNameListing(null);
    }

    public Enumeration getNameListing(String filter) throws FileTransferException {
        Vector<String> names = new Vector<String>();
        for (FtpFile file : list(null, filter)) {
            names.add(file.getFilename());
        }
        return names.elements();
    }

    public long getFilesize(String file) throws FileTransferException {
        try {
            return ftp.getSize(file);
        } catch (FtpException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public Date getFileTimestamp(String file) throws FileTransferException {
        try {
            return ftp.getModificationTime(file);
        } catch (FtpException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void setFileTimestamp(String file, Date timestamp) throws FileTransferException {
        try {
            ftp.setModificationTime(file, timestamp);
        } catch (FtpException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void renameFile(String oldName, String newName) throws FileTransferException {
        try {
            ftp.rename(oldName, newName);
        } catch (FtpException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void makeDir(String dir) throws FileTransferException {
        try {
            ftp.makeDir(dir);
        } catch (FtpException e) {
            throw FileTransferException.wrap(e);
        }
        raiseEvent(new FileTransferCreateDirEvent(this, dir, remoteDir));
    }

    /** Makes a remote directory and each missing parent. */
    public void makeDirRecursive(String dir) throws FileTransferException {
        // Rebuilds the path one part at a time and makes each missing level. Example: "/a/b"
        // checks "/a" and then "/a/b", and "a//b/" checks "a" and then "a/b", because empty parts
        // are skipped. A leading separator keeps the path absolute.
        String path = dir.startsWith(SEPARATOR) ? SEPARATOR : "";
        for (String part : dir.split(SEPARATOR)) {
            if (part.isEmpty())
                continue;
            path = path.isEmpty() || path.endsWith(SEPARATOR) ? path + part : path + SEPARATOR + part;
            if (!isDirectory(path))
                makeDir(path);
        }
    }

    /**
     * Tests for a directory by trying to change into it. Any failure counts as not a directory,
     * and the previous directory is restored afterwards. If reading or restoring the directory
     * fails, the exception is wrapped. No change event is raised.
     */
    private boolean isDirectory(String path) throws FileTransferException {
        try {
            String current = ftp.getDir();
            try {
                ftp.setDir(path);
            } catch (FtpException e) {
                return false;
            }
            ftp.setDir(current);
            return true;
        } catch (FtpException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void deleteFile(String file) throws FileTransferException {
        try {
            ftp.deleteFile(file);
        } catch (FtpException e) {
            throw FileTransferException.wrap(e);
        }
        raiseEvent(new FileTransferDeleteFileEvent(this, file, remoteDir));
    }

    public void deleteDir(String dir) throws FileTransferException {
        deleteDir(dir, false);
    }

    /** Removes a remote directory; when recursive, first everything in it. */
    public void deleteDir(String dir, boolean recursive) throws FileTransferException {
        // Depth first: files and subdirectories go before the directory itself, so it is empty
        // when removeDir runs. Paths are built with join relative to dir.
        if (recursive) {
            for (FtpFile file : list(dir, null)) {
                String path = join(dir, file.getFilename());
                if (file.isDirectory())
                    deleteDir(path, true);
                else
                    deleteFile(path);
            }
        }
        try {
            ftp.removeDir(dir);
        } catch (FtpException e) {
            throw FileTransferException.wrap(e);
        }
        raiseEvent(new FileTransferDeleteDirEvent(this, dir, remoteDir));
    }

    /**
     * Matched directories are removed without recursion. An exception ends the loop, and files
     * already deleted stay deleted.
     */
    public void mdelete(String filter) throws FileTransferException {
        for (FtpFile file : list(null, filter)) {
            if (file.isDirectory())
                deleteDir(file.getFilename());
            else
                deleteFile(file.getFilename());
        }
    }

    public void download(OutputStream stream, String remoteFile) throws FileTransferException {
        download(stream, remoteFile, "");
    }

    /**
     * Wraps the stream to count the bytes written. Progress uses direction 1 and size -1 because
     * the remote size is not fetched. The download event is raised only if retrieve returned
     * without throwing, with the counted bytes and the elapsed milliseconds.
     */
    private void download(OutputStream stream, String remoteFile, String localPath) throws FileTransferException {
        long start = System.currentTimeMillis();
        ByteCountingOutputStream counted = new ByteCountingOutputStream(stream);
        try {
            ftp.retrieve(remoteFile, counted, progress(remoteFile, localPath, 1, -1L, start));
        } catch (FtpException e) {
            throw FileTransferException.wrap(e);
        }
        raiseEvent(new FileTransferDownloadEvent(this, remoteFile, remoteDir, localPath, counted.getCount(),
                System.currentTimeMillis() - start, interrupted));
    }

    public File download(String remoteFile) throws FileTransferException {
        return download(remoteFile, remoteFile);
    }

    public File download(String localFile, String remoteFile) throws FileTransferException {
        // The file is opened with truncation and closed by try-with-resources before it is
        // returned.
        File file = LocalFiles.resolve(localDir, localFile);
        try (OutputStream out = new FileOutputStream(file)) {
            download(out, remoteFile, file.getAbsolutePath());
        } catch (IOException e) {
            throw FileTransferException.wrap(e);
        }
        return file;
    }

    public void downloadDir(String remoteDir) throws FileTransferException {
        // Defaults: thread count 0 (one worker after the +1), existing files kept, transfer
        // timeout 0.
        downloadDir(remoteDir, 0, false, 0);
    }

    public void downloadDir(String remoteDir, int transferThreads, boolean redownloadExisting,
                            int transferTimeoutInMillis) throws FileTransferException {
        // Math.max(transferThreads + 1, 1) turns 0 into 1 and -5 into 1. The operation is stored
        // before run, so abortDownloadThreads can reach it from another thread while it runs.
        downloadDirectoryOperation = new DownloadDirectoryOperation(this, remoteDir, redownloadExisting,
                false, Math.max(transferThreads + 1, 1), ATTEMPT_PERIOD, SEPARATOR,
                transferTimeoutInMillis);
        downloadDirectoryOperation.run();
    }

    public void mdownload(String filter) throws FileTransferException {
        for (FtpFile file : list(null, filter)) {
            if (!file.isDirectory())
                download(file.getFilename());
        }
    }

    /**
     * Progress uses direction 0 and the given length as the total. The upload event is not raised
     * here; it comes from the engine through the bridge listener set up in the constructor.
     */
    private void upload(InputStream stream, long length, String remoteFile, boolean append, String localPath)
            throws FileTransferException {
        try {
            ftp.store(stream, remoteFile, append, localPath,
                    progress(remoteFile, localPath, 0, length, System.currentTimeMillis()));
        } catch (FtpException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void upload(byte[] buffer, String remoteFile) throws FileTransferException {
        // The local path is empty because the bytes do not come from a file.
        upload(new ByteArrayInputStream(buffer), buffer.length, remoteFile, false, "");
    }

    public void upload(File localFile, String remoteFile) throws FileTransferException {
        upload(localFile, remoteFile, false);
    }

    private void upload(File localFile, String remoteFile, boolean shouldBeAppended) throws FileTransferException {
        try (InputStream in = new FileInputStream(localFile)) {
            // The file length is read before the transfer and becomes the progress total.
            upload(in, localFile.length(), remoteFile, shouldBeAppended, localFile.getAbsolutePath());
        } catch (IOException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void upload(String localFile, boolean shouldBeAppended) throws FileTransferException {
        upload(localFile, localFile, shouldBeAppended);
    }

    public void upload(String localFile, String remoteFile, boolean shouldBeAppended) throws FileTransferException {
        upload(LocalFiles.resolve(localDir, localFile), remoteFile, shouldBeAppended);
    }

    public String uploadUnique(String file) throws FileTransferException {
        File local = LocalFiles.resolve(localDir, file);
        try (InputStream in = new FileInputStream(local)) {
            // Returns whatever the engine's storeUnique returns for the stored file.
            return ftp.storeUnique(in, local.getAbsolutePath());
        } catch (IOException | FtpException e) {
            throw FileTransferException.wrap(e);
        }
    }

    public void uploadDir(File localDir) throws FileTransferException {
        // Defaults: one worker thread, existing remote files kept, remote directory "", timeout 0.
        uploadDir(localDir, 0, false, "", 0);
    }

    public void uploadDir(File localDir, int transferThreads, boolean removeExisting, String remoteDir,
                          int transferTimeoutInMillis) throws FileTransferException {
        // Same thread rule as downloadDir, and the operation is stored before run so
        // abortUploadThreads can cancel it.
        uploadDirectoryOperation = new UploadDirectoryOperation(this, localDir, remoteDir, removeExisting,
                false, Math.max(transferThreads + 1, 1), ATTEMPT_PERIOD, transferTimeoutInMillis);
        uploadDirectoryOperation.run();
    }

    /**
     * The filter applies to the local directory; directories are skipped and each file is uploaded
     * under its own name, replacing rather than appending.
     */
    public void mupload(String filter) throws FileTransferException {
        Enumeration files = getLocalDirListing(filter);
        while (files.hasMoreElements()) {
            File file = (File) files.nextElement();
            if (!file.isDirectory())
                upload(file, file.getName(), false);
        }
    }

    /**
     * Cancels only the most recent directory upload; before any uploadDir call it does nothing.
     */
    public void abortUploadThreads() {
        if (uploadDirectoryOperation != null)
            uploadDirectoryOperation.cancel();
    }

    public void abortDownloadThreads() {
        if (downloadDirectoryOperation != null)
            downloadDirectoryOperation.cancel();
    }

    /**
     * Example: ("a", "b") and ("a/", "b") both give "a/b"; a null or empty dir gives just "b".
     */
    private static String join(String dir, String name) {
        if (dir == null || dir.isEmpty())
            return name;
        return dir.endsWith(SEPARATOR) ? dir + name : dir + SEPARATOR + name;
    }

    /**
     * One listener per transfer, each with its own last-reported count.
     */
    private CopyStreamListener progress(final String remoteFile, final String localPath, final int direction,
                                        final long length, final long start) {
        return new CopyStreamListener() {
            private long reported;

            public void bytesTransferred(CopyStreamEvent event) {
                // Forwards the event's running total; the size passed to the event is the length
                // given here, not the stream size in the event.
                bytesTransferred(event.getTotalBytesTransferred(), event.getBytesTransferred(), event.getStreamSize());
            }

            public void bytesTransferred(long total, int bytes, long size) {
                // && binds tighter than ||: it returns when there are no listeners, or when fewer
                // than 102400 bytes came since the last report and the known length is not
                // reached. With length 250000 it reports at the first callback past 102400, again
                // at least 102400 later, and at 250000. With length -1 only the threshold steps
                // report.
                if (listeners.isEmpty() || total - reported < PROGRESS_THRESHOLD && total != length)
                    return;
                reported = total;
                raiseEvent(new FileTransferProgressEvent(FtpTransfer.this, remoteFile, remoteDir, localPath,
                        direction, total, System.currentTimeMillis() - start, length));
            }
        };
    }

    /**
     * Dispatches through accept on the calling thread. An exception from one listener propagates
     * to the caller and skips the remaining listeners.
     */
    private void raiseEvent(FileTransferEvent event) {
        for (FileTransferListener listener : listeners) {
            event.accept(listener);
        }
    }
}
