/*
 * Runs one file download as a Callable. call decides whether to skip the file, connects if the
 * transfer is not yet connected, hands the download step to the shared retry helper, and finally
 * disconnects what it connected and reports completion. The transfer, the remote path and the
 * options are fixed at construction. cancel may be called from another thread to interrupt the
 * running transfer.
 */
package com.elrorio.filetransfer;

import com.elrorio.util.TimeInterval;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Downloads one remote file of a {@link DownloadDirectoryOperation} into a local file, retrying every attempt
 * period until the transfer timeout has passed. A transfer that is not connected (a copy for another thread) is
 * connected for the download and disconnected after it.
 */
public class DownloadFileOperation implements Callable<Object> {

    /** Told when an operation has ended, with or without success. */
    public interface Listener {
        void onOperationCompleted(DownloadFileOperation operation);
    }

    private final FileTransfer transfer;
    private final String remotePath;
    private final File localFile;
    private final boolean redownloadExisting;
    private final boolean preserveDate;
    private final int timeoutMillis;
    private final TimeInterval attemptPeriod;
    private final Listener listener;

    public DownloadFileOperation(FileTransfer transfer, List<String> pathList, File localFile,
                                 boolean redownloadExisting, boolean preserveDate, int timeoutMillis,
                                 TimeInterval attemptPeriod, Listener listener) {
        this.transfer = transfer;
        // The remote path is the path list joined with the local file's name, so the remote and
        // local files always share a name.
        this.remotePath = UploadFileOperation.joinPath(pathList, localFile.getName());
        this.localFile = localFile;
        this.redownloadExisting = redownloadExisting;
        this.preserveDate = preserveDate;
        this.timeoutMillis = timeoutMillis;
        this.attemptPeriod = attemptPeriod;
        this.listener = listener;
    }

    public Object call() throws Exception {
        // Declared outside the try so the finally block can see whether this call is the one that
        // should disconnect.
        boolean connectHere = false;
        try {
            connectHere = !transfer.isConnected();
            // An existing local file is left untouched unless redownloading was asked for; the
            // listener is still told, through finally.
            if (localFile.exists() && !redownloadExisting)
                return null;
            if (connectHere)
                transfer.connect();
            UploadFileOperation.retry(transfer, timeoutMillis, attemptPeriod, this::download);
            return null;
        } finally {
            if (connectHere)
                transfer.disconnect();
            // Runs on every path (skip, success or failure), so the listener hears of each call
            // exactly once.
            listener.onOperationCompleted(this);
        }
    }

    private void download() throws Exception {
        // FileOutputStream truncates an existing file, so each retry starts from an empty file.
        // The stream is closed before the timestamp is set, so no later write can change it.
        try (OutputStream out = new FileOutputStream(localFile)) {
            transfer.download(out, remotePath);
        }
        if (preserveDate)
            localFile.setLastModified(transfer.getFileTimestamp(remotePath).getTime());
    }

    public void cancel() {
        transfer.interrupt();
    }
}
