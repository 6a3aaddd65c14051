/*
 * A Callable that puts one local file at a remote path fixed when it is built, so it can run on
 * its own thread. call connects the transfer only if it is not connected yet, may delete the old
 * remote file, and then hands upload to retry. The finally block closes only a connection it
 * opened itself and always tells the listener. cancel interrupts the transfer, and retry reads
 * that flag after each failed attempt to stop early.
 */
package com.elrorio.filetransfer;

import com.elrorio.util.TimeInterval;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Uploads one local file of an {@link UploadDirectoryOperation} into the remote directory its path names, retrying
 * every attempt period until the transfer timeout has passed. A transfer that is not connected (a copy for another
 * thread) is connected for the upload and disconnected after it.
 */
public class UploadFileOperation implements Callable<Object> {

    private static final String SEPARATOR = "/";

    /** Told when an operation has ended, with or without success. */
    public interface Listener {
        void onOperationCompleted(UploadFileOperation operation);
    }

    private final FileTransfer transfer;
    private final String remotePath;
    private final File file;
    private final boolean removeExisting;
    private final boolean preserveDate;
    private final int timeoutMillis;
    private final TimeInterval attemptPeriod;
    private final Listener listener;

    public UploadFileOperation(FileTransfer transfer, List<String> path, File file, String remoteName,
                               boolean removeExisting, boolean preserveDate, int timeoutMillis,
                               TimeInterval attemptPeriod, Listener listener) {
        this.transfer = transfer;
        // The remote path is built once here, from the directory names and the local file's own
        // name.
        this.remotePath = joinPath(path, file.getName());
        this.file = file;
        this.removeExisting = removeExisting;
        this.preserveDate = preserveDate;
        this.timeoutMillis = timeoutMillis;
        this.attemptPeriod = attemptPeriod;
        this.listener = listener;
    }

    /** Joins directory names and a file name with '/'; a name that starts with '/' starts the path anew. */
    static String joinPath(List<String> path, String name) {
        StringBuilder joined = new StringBuilder();
        for (String part : path) {
            if (part.startsWith(SEPARATOR))
                joined.setLength(0);
            else if (joined.length() > 0 && joined.charAt(joined.length() - 1) != '/')
                joined.append(SEPARATOR);
            joined.append(part);
        }
        // The separator goes before the name only when some directory came first and does not
        // already end in /.
        if (joined.length() > 0 && joined.charAt(joined.length() - 1) != '/')
            joined.append(SEPARATOR);
        return joined.append(name).toString();
    }

    public Object call() throws Exception {
        boolean connectHere = false;
        try {
            // Set inside try so the finally block sees it; if connect throws, connectHere is
            // already true and disconnect still runs.
            connectHere = !transfer.isConnected();
            if (connectHere)
                transfer.connect();
            if (removeExisting) {
                try {
                    // Any FileTransferException from the delete is dropped, so the upload is tried
                    // either way; other exceptions still end call.
                    transfer.deleteFile(remotePath);
                } catch (FileTransferException ignored) {
                    // nothing to remove
                }
            }
            retry(transfer, timeoutMillis, attemptPeriod, this::upload);
            return null;
        } finally {
            // A transfer that arrived connected stays connected, because only a connection opened
            // by this call is closed.
            if (connectHere)
                transfer.disconnect();
            // Runs on success and failure alike, after the disconnect.
            listener.onOperationCompleted(this);
        }
    }

    /** What one attempt does. */
    interface Attempt {
        void run() throws Exception;
    }

    /**
     * Runs an attempt, and again every attempt period while it fails with a {@link FileTransferException}, until the
     * transfer is interrupted or the next attempt would start after the timeout.
     */
    static void retry(FileTransfer transfer, int timeoutMillis, TimeInterval attemptPeriod, Attempt attempt)
            throws Exception {
        // Example: timeout 10000 and period 3000, with attempts that fail at once, retry at about
        // 3000, 6000 and 9000. At 9000, 9000 + 3000 passes the deadline, so the fourth failure is
        // thrown.
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            try {
                attempt.run();
                return;
            } catch (FileTransferException e) {
                // Only FileTransferException is retried; any other exception from the attempt
                // leaves at once.
                if (transfer.interrupted() || System.currentTimeMillis() + attemptPeriod.toMillis() > deadline)
                    throw e;
                Thread.sleep(attemptPeriod.toMillis());
            }
        }
    }

    private void upload() throws FileTransferException {
        // The timestamp is set only after the upload succeeds; if setting it fails, retry repeats
        // the whole upload.
        transfer.upload(file, remotePath);
        if (preserveDate)
            transfer.setFileTimestamp(remotePath, new Date(file.lastModified()));
    }

    public void cancel() {
        transfer.interrupt();
    }
}
