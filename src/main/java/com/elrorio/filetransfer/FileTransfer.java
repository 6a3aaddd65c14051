package com.elrorio.filetransfer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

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

    void interrupt();

    boolean interrupted();

    void reset();

    Object getImplementation();

    String getHostname();

    void setHostname(String hostname);

    int getPort();

    void setPort(int port);

    long getTimeout();

    void setTimeout(long timeout);

    String getUsername();

    void setUsername(String username);

    String getPassword();

    void setPassword(String password);

    int getMode();

    void setAscii();

    void setBinary();

    void setAuto(boolean keepCurrent);

    boolean getPassive();

    void setPassive(boolean enabled);

    int getBlockTransferSize();

    void setBlockTransferSize(int blockTransferSize);

    String getWireEncoding();

    void setWireEncoding(String wireEncoding);

    boolean getDebug();

    void setDebug(boolean debug);

    PrintStream getDebugStream();

    void setDebugStream(PrintStream debugStream);

    void setProxyType(String proxyType);

    void setProxyHost(String host, int port);

    void setProxyAuthentication(String proxyUsername, String proxyPassword);

    void clearProxySettings();

    void setPreserveFileUploadTimestamp(boolean preserveFileUploadTimestamp);

    void setPreserveFileDownloadTimestamp(boolean preserveFileDownloadTimestamp);

    void setTimeZone(TimeZone timeZone);

    void addFileTransferListener(FileTransferListener listener);

    void removeFileTransferListener(FileTransferListener listener);

    File getLocalDir();

    void setLocalDir(File dir);

    Enumeration getLocalDirListing();

    Enumeration getLocalDirListing(String filter) throws FileTransferException;

    File makeLocalDir(String dir);

    String getDir() throws FileTransferException;

    void setDir(String dir) throws FileTransferException;

    void setDirUp() throws FileTransferException;

    Enumeration getDirListing() throws FileTransferException;

    Enumeration getDirListing(String filter) throws FileTransferException;

    Enumeration getDirListing(String dir, String filter) throws FileTransferException;

    String getDirListingAsString() throws FileTransferException;

    String getDirListingAsString(String filter) throws FileTransferException;

    Enumeration getNameListing() throws FileTransferException;

    Enumeration getNameListing(String filter) throws FileTransferException;

    Vector getRemoteFileList(String remoteDir) throws FileTransferException;

    long getRecursiveDirectorySize(String remoteDir) throws FileTransferException;

    int getRecursiveDirectoryFileCount(String remoteDir) throws FileTransferException;

    Vector<FileTransferRemoteFile> getDirListingRecursive(String remoteDir) throws FileTransferException;

    long getFilesize(String file) throws FileTransferException;

    Date getFileTimestamp(String file) throws FileTransferException;

    void setFileTimestamp(String file, Date timestamp) throws FileTransferException;

    void setFileModificationTime(String file, Date date) throws FileTransferException;

    boolean sameChecksum(File local, String remote) throws FileTransferException;

    void renameFile(String oldName, String newName) throws FileTransferException;

    void makeDir(String dir) throws FileTransferException;

    void makeDirRecursive(String dir) throws FileTransferException;

    void deleteFile(String file) throws FileTransferException;

    void deleteDir(String dir) throws FileTransferException;

    void deleteDir(String dir, boolean recursive) throws FileTransferException;

    void mdelete(String filter) throws FileTransferException;

    void download(OutputStream stream, String remoteFile) throws FileTransferException;

    File download(String remoteFile) throws FileTransferException;

    File download(String localFile, String remoteFile) throws FileTransferException;

    void resumeDownload(String remoteFile, long resumeFrom) throws FileTransferException;

    void resumeDownload(String localFile, String remoteFile, long resumeFrom) throws FileTransferException;

    void downloadDir(String remoteDir) throws FileTransferException;

    void downloadDir(String remoteDir, int transferThreads, boolean redownloadExisting) throws FileTransferException;

    void downloadDir(String remoteDir, int transferThreads, boolean redownloadExisting, int transferTimeoutInMillis)
            throws FileTransferException;

    void mdownload(Enumeration remoteFiles) throws FileTransferException;

    void mdownload(String filter) throws FileTransferException;

    InputStream getInputStream(String remoteFile, long resumeFrom) throws FileTransferException;

    void upload(InputStream stream, long length, String remoteFile, boolean shouldBeAppended) throws FileTransferException;

    void upload(byte[] buffer, String remoteFile) throws FileTransferException;

    void upload(byte[] buffer, String remoteFile, boolean shouldBeAppended) throws FileTransferException;

    void upload(File localFile) throws FileTransferException;

    void upload(File localFile, boolean shouldBeAppended) throws FileTransferException;

    void upload(String prefix, File localFile) throws FileTransferException;

    void upload(File localFile, String remoteFile) throws FileTransferException;

    void upload(File localFile, String remoteFile, boolean shouldBeAppended) throws FileTransferException;

    void upload(String localFile) throws FileTransferException;

    void upload(String localFile, boolean shouldBeAppended) throws FileTransferException;

    void upload(String localFile, String remoteFile) throws FileTransferException;

    void upload(String localFile, String remoteFile, boolean shouldBeAppended) throws FileTransferException;

    String uploadUnique(String file) throws FileTransferException;

    String uploadUnique(File file) throws FileTransferException;

    String uploadUnique(InputStream stream, String name) throws FileTransferException;

    void resumeUpload(File localFile, String remoteFile, long resumeFrom) throws FileTransferException;

    void resumeUpload(File localFile, long resumeFrom) throws FileTransferException;

    void resumeUpload(String localFile, long resumeFrom) throws FileTransferException;

    void uploadDir(File localDir) throws FileTransferException;

    void uploadDir(File localDir, String remoteDir) throws FileTransferException;

    void uploadDir(File localDir, int transferThreads, boolean removeExisting, String remoteDir) throws FileTransferException;

    void uploadDir(File localDir, int transferThreads, boolean removeExisting, String remoteDir, int transferTimeoutInMillis)
            throws FileTransferException;

    void mupload(Enumeration localFiles) throws FileTransferException;

    void mupload(String filter) throws FileTransferException;

    OutputStream getOutputStream(String remoteFile, long appendTo, boolean shouldBeAppended) throws FileTransferException;

    void abortUploadThreads();

    void abortDownloadThreads();

    void abortUploadThread(String localFile);

    void abortDownloadThread(String remotePath);
}
