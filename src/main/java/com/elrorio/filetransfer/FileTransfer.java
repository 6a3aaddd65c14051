/*
 * Defines what callers need from any protocol: the connection lifecycle, settings, event
 * listeners, local and remote directory navigation, listings, and single-file, filtered and
 * whole-directory jobs. copy gives another thread its own unconnected instance with the same
 * settings. Listings come back as raw Enumerations whose element type depends on the method.
 */
package com.elrorio.filetransfer;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;

/**
 * A protocol-neutral file transfer client: one connection to a remote host, a current remote and local directory,
 * and the file and directory jobs on them.
 */
public interface FileTransfer {

    void connect() throws FileTransferException;

    void disconnect() throws FileTransferException;

    boolean isConnected();

    /** Returns an unconnected transfer with the same settings, for use on another thread. */
    FileTransfer copy();

    /**
     * Asks the running job to stop, and interrupted reports that this happened. In FtpTransfer,
     * connect clears the flag again.
     */
    void interrupt();

    boolean interrupted();

    int getPort();

    long getTimeout();

    void setTimeout(long timeout);

    /**
     * In FtpTransfer, 0 means auto, 1 means ASCII and 2 means binary, which is the default.
     */
    int getMode();

    void setAscii();

    void setBinary();

    /**
     * In FtpTransfer, true records auto mode and false records binary; the bytes on the wire stay
     * unconverted in both cases.
     */
    void setAuto(boolean keepCurrent);

    void setPassive(boolean enabled);

    void setBlockTransferSize(int blockTransferSize);

    String getWireEncoding();

    void setWireEncoding(String wireEncoding);

    void setDebug(boolean debug);

    void setDebugStream(PrintStream debugStream);

    void addFileTransferListener(FileTransferListener listener);

    File getLocalDir();

    void setLocalDir(File dir);

    Enumeration getLocalDirListing();

    Enumeration getLocalDirListing(String filter) throws FileTransferException;

    File makeLocalDir(String dir);

    String getDir() throws FileTransferException;

    void setDir(String dir) throws FileTransferException;

    void setDirUp() throws FileTransferException;

    /**
     * In FtpTransfer, getDirListing yields FileTransferRemoteFile entries and getNameListing
     * yields String names; remote filters there are regular expressions on the file name.
     */
    Enumeration getDirListing() throws FileTransferException;

    String getDirListingAsString() throws FileTransferException;

    String getDirListingAsString(String filter) throws FileTransferException;

    Enumeration getNameListing() throws FileTransferException;

    Enumeration getNameListing(String filter) throws FileTransferException;

    long getFilesize(String file) throws FileTransferException;

    Date getFileTimestamp(String file) throws FileTransferException;

    void setFileTimestamp(String file, Date timestamp) throws FileTransferException;

    void renameFile(String oldName, String newName) throws FileTransferException;

    void makeDir(String dir) throws FileTransferException;

    void makeDirRecursive(String dir) throws FileTransferException;

    void deleteFile(String file) throws FileTransferException;

    void deleteDir(String dir) throws FileTransferException;

    void deleteDir(String dir, boolean recursive) throws FileTransferException;

    void mdelete(String filter) throws FileTransferException;

    void download(OutputStream stream, String remoteFile) throws FileTransferException;

    /**
     * Saves under the same name in the local directory and returns the local file.
     */
    File download(String remoteFile) throws FileTransferException;

    File download(String localFile, String remoteFile) throws FileTransferException;

    void downloadDir(String remoteDir) throws FileTransferException;

    /**
     * FtpTransfer passes max(transferThreads + 1, 1) as the thread count, so 0 gives 1 and 3 gives
     * 4. The directory operation runs on the calling thread before this method returns.
     */
    void downloadDir(String remoteDir, int transferThreads, boolean redownloadExisting, int transferTimeoutInMillis)
            throws FileTransferException;

    void mdownload(String filter) throws FileTransferException;

    void upload(byte[] buffer, String remoteFile) throws FileTransferException;

    void upload(File localFile, String remoteFile) throws FileTransferException;

    void upload(String localFile, boolean shouldBeAppended) throws FileTransferException;

    void upload(String localFile, String remoteFile, boolean shouldBeAppended) throws FileTransferException;

    String uploadUnique(String file) throws FileTransferException;

    void uploadDir(File localDir) throws FileTransferException;

    void uploadDir(File localDir, int transferThreads, boolean removeExisting, String remoteDir, int transferTimeoutInMillis)
            throws FileTransferException;

    void mupload(String filter) throws FileTransferException;

    /**
     * In FtpTransfer, these cancel the last directory upload or download started on this transfer,
     * and do nothing when none was started.
     */
    void abortUploadThreads();

    void abortDownloadThreads();
}
