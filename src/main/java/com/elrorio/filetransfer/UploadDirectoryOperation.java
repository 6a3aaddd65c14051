/*
 * Uploads a local directory tree to the transfer's current remote directory, one
 * UploadFileOperation per file. run builds the local tree, recreates its folders remotely, then
 * builds the file operations and a latch sized to their count. The operations run either on a
 * fixed thread pool, each with its own copy of the transfer, or one by one on the calling thread
 * with the shared transfer. Each finished operation calls back into onOperationCompleted to count
 * the latch down, and run waits on it before clearing all per-run state.
 */
package com.elrorio.filetransfer;

import com.elrorio.util.tree.TreeNode;
import com.elrorio.util.Validation;
import com.elrorio.util.TimeInterval;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class UploadDirectoryOperation implements UploadFileOperation.Listener {

    private final FileTransfer transfer;
    private final File directory;
    private final String remoteName;
    private final boolean removeExisting;
    private final boolean preserveDates;
    private final int threadCount;
    private final TimeInterval attemptPeriod;
    private final int timeoutMillis;

    /**
     * Keyed by local file so cancel(File) can find the upload for that file; null before run
     * builds it and after cleanup.
     */
    private Map<File, UploadFileOperation> operations;
    private ExecutorService executor;
    /**
     * Only filled in multi-threaded mode; in sequential mode it stays empty and awaitCompletion
     * skips its loop.
     */
    private final List<Future<Object>> futures = new ArrayList<Future<Object>>();
    private TreeNode<DirectoryService.Directory<File>> directoryTree;
    private CountDownLatch completionLatch;

    // Obfuscated message for the directory argument check, decoded at class load.
    private static final String DIRECTORY_CHECK_MESSAGE;

    static {
        // Same scheme as a rolling XOR: each character is XORed with one of five masks chosen by
        // its index modulo 5.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 90;
                    break;
                case 1:
                    mask = 16;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 62;
                    break;
                default:
                    mask = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        DIRECTORY_CHECK_MESSAGE = new String(chars).intern();
    }

    public UploadDirectoryOperation(FileTransfer transfer, File directory, String remoteName, boolean removeExisting,
            boolean preserveDates, int threadCount, TimeInterval attemptPeriod, int timeoutMillis) {
        Validation.checkNotNull(transfer);
        this.transfer = transfer;
        // The directory itself is dereferenced, so a null directory fails here with a
        // NullPointerException rather than through the validation message.
        Validation.checkArgument(directory.isDirectory(), DIRECTORY_CHECK_MESSAGE);
        this.directory = directory;
        this.remoteName = remoteName;
        this.removeExisting = removeExisting;
        this.preserveDates = preserveDates;
        this.threadCount = threadCount;
        Validation.checkNotNull(attemptPeriod);
        this.attemptPeriod = attemptPeriod;
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * The order matters: remote folders must exist before uploads target them, and the latch needs
     * the final operation count. Cleanup runs in finally, so state is reset even when an upload
     * fails.
     */
    public void run() throws FileTransferException {
        buildDirectoryTree();
        createRemoteDirectories();
        createOperations();
        createCompletionLatch();
        try {
            if (isMultiThreaded()) {
                startExecutor();
            } else {
                runSequentially();
            }
            awaitCompletion();
        } finally {
            cleanup();
        }
    }

    public void cancel() {
        // Before run builds the operations or after cleanup, there is nothing to cancel and the
        // call does nothing.
        if (operations == null) {
            return;
        }
        for (UploadFileOperation operation : operations.values()) {
            operation.cancel();
        }
    }

    public void cancel(File file) {
        UploadFileOperation operation = getOperation(file);
        if (operation == null) {
            return;
        }
        operation.cancel();
    }

    public void onOperationCompleted(UploadFileOperation operation) {
        // Invoked by each operation when it finishes; once every operation has reported,
        // awaitCompletion stops waiting.
        completionLatch.countDown();
    }

    private void buildDirectoryTree() throws FileTransferException {
        directoryTree = DirectoryService.asTree(directory);
    }

    private void createRemoteDirectories() throws FileTransferException {
        makeRemoteDirectories(directoryTree);
    }

    private void createOperations() throws FileTransferException {
        operations = new HashMap<File, UploadFileOperation>();
        addPathOperations(createRootPath(), directoryTree);
    }

    private void createCompletionLatch() {
        completionLatch = new CountDownLatch(operations.size());
    }

    private boolean isMultiThreaded() {
        // A count of 1, 0 or a negative number all select sequential mode.
        return threadCount > 1;
    }

    private void startExecutor() {
        executor = Executors.newFixedThreadPool(threadCount);
        for (UploadFileOperation operation : operations.values()) {
            futures.add(executor.submit(operation));
        }
    }

    private void awaitCompletion() throws FileTransferException {
        try {
            completionLatch.await();
            for (Future<Object> future : futures) {
                // The latch only signals that every operation reported; calling get afterwards
                // rethrows any failure a task raised.
                future.get();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw FileTransferException.wrap(e);
        } catch (ExecutionException e) {
            // The cause is unwrapped so callers see the upload's own exception; a non-Exception
            // cause such as an Error is wrapped still inside its ExecutionException.
            throw FileTransferException.wrap(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        }
    }

    private void cleanup() {
        operations = null;
        futures.clear();

        if (executor != null) {
            // shutdownNow also interrupts tasks still running when an earlier step threw.
            executor.shutdownNow();
            executor = null;
        }

        directoryTree = null;
        completionLatch = null;
    }

    private void makeRemoteDirectories(TreeNode<DirectoryService.Directory<File>> directoryTree) throws FileTransferException {
        String name = directoryTree.getValue().path.getName();
        // Depth-first: each folder is created, entered, filled with its subfolders, then left.
        // Because every setDir is paired with a setDirUp, the transfer ends in the directory it
        // started in.
        transfer.makeDir(name);
        transfer.setDir(name);
        for (TreeNode<DirectoryService.Directory<File>> child : directoryTree.getChildren()) {
            makeRemoteDirectories(child);
        }
        transfer.setDirUp();
    }

    private LinkedList<String> createRootPath() throws FileTransferException {
        LinkedList<String> dirPath = new LinkedList<String>();
        // This runs after makeRemoteDirectories has returned to the starting directory, so every
        // path begins at the remote parent of the uploaded root.
        dirPath.add(transfer.getDir());
        return dirPath;
    }

    private void addPathOperations(List<String> dirPath, TreeNode<DirectoryService.Directory<File>> directoryTree) {
        dirPath.add(directoryTree.getValue().path.getName());
        addFileOperations(dirPath, directoryTree.getValue().files);

        for (TreeNode<DirectoryService.Directory<File>> child : directoryTree.getChildren()) {
            // Each child gets a copy of the path, so siblings never see each other's names. For a
            // root "photos" with a child "2020", the root's files get [start, photos] and the
            // child's files get [start, photos, 2020].
            addPathOperations(new LinkedList<String>(dirPath), child);
        }
    }

    private void addFileOperations(List<String> path, Collection<File> files) {
        for (File file : files) {
            UploadFileOperation operation = createFileOperation(path, file);
            operations.put(file, operation);
        }
    }

    private UploadFileOperation getOperation(File file) {
        return operations == null ? null : operations.get(file);
    }

    private UploadFileOperation createFileOperation(List<String> path, File file) {
        // Each threaded upload gets its own copy of the transfer; in sequential mode all uploads
        // share the original.
        FileTransfer transferToUse = isMultiThreaded() ? transfer.copy() : this.transfer;
        return new UploadFileOperation(transferToUse, path, file, remoteName,
                removeExisting, preserveDates, timeoutMillis, attemptPeriod, this);
    }

    private void runSequentially() throws FileTransferException {
        try {
            for (UploadFileOperation operation : operations.values()) {
                // The first failure stops the loop, so later files are not uploaded, and the
                // exception is wrapped for the caller.
                operation.call();
            }
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

}
