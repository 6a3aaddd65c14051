/*
 * Downloads a remote directory tree into the transfer's local directory in fixed steps: list the
 * remote tree, create matching local directories, build one DownloadFileOperation per remote file,
 * then run them in sequence or on a fixed thread pool. Each operation reports back through the
 * Listener callback, which counts down a latch sized to the number of operations, and run waits on
 * that latch before checking task results. The operation map, executor, futures, tree and latch
 * hold state for a single run and are reset in cleanUp, so cancelling has an effect only while a
 * run has operations built.
 */
package com.elrorio.filetransfer;

import com.elrorio.filetransfer.DirectoryService.Directory;
import com.elrorio.util.FileUtils;
import com.elrorio.util.TimeInterval;
import com.elrorio.util.Validation;
import com.elrorio.util.tree.TreeNode;

import java.io.File;
import java.io.IOException;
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

/**
 * <p>Downloads a directory structure from a remote file transfer server.
 * The directory is logically represented as a {@link TreeNode Directory Tree} of files
 * previously obtained from a remote server
 * </p>
 */
public class DownloadDirectoryOperation implements DownloadFileOperation.Listener {

    private final FileTransfer transfer;
    private final String remoteDir;
    private final boolean redownloadExisting;
    private final boolean preserveDates;
    private final int timeoutMillis;
    private final TimeInterval attemptPeriod;
    private final String pathSeparator;
    private final int threadCount;

    /**
     * Keyed by the remote path string from buildOperationKey, the same form cancel(String) must be
     * given; null before operations are built and after cleanUp.
     */
    private Map<String, DownloadFileOperation> operations;
    private ExecutorService executor;
    private final List<Future<Object>> futures = new ArrayList<Future<Object>>();
    private TreeNode<Directory<FileTransferRemoteFile>> tree;
    private CountDownLatch latch;

    /**
     * <p>Creates an instance of {@link DownloadDirectoryOperation}</p>
     *
     * @param transfer         {@link FileTransfer} client used to list the remote tree and download individual files
     * @param remoteDir        remote directory path
     * @param redownloadExisting passed to each {@link DownloadFileOperation}
     * @param preserveDates    passed to each {@link DownloadFileOperation}
     * @param threadCount      controls how many threads to use when downloading the files. If the threadCount
     *                         is 1 or less, then the files are downloaded sequentially on the current thread. If the
     *                         threadCount is greater than 1, the files are downloaded concurrently, with the specified
     *                         number of threads, each file using a copy made with {@link FileTransfer#copy()}.
     * @param attemptPeriod    passed to each {@link DownloadFileOperation}
     * @param pathSeparator    used to separate the components of a path
     * @param timeoutMillis    passed to each {@link DownloadFileOperation}
     */
    public DownloadDirectoryOperation(FileTransfer transfer,
                                      String remoteDir,
                                      boolean redownloadExisting,
                                      boolean preserveDates,
                                      int threadCount,
                                      TimeInterval attemptPeriod,
                                      String pathSeparator,
                                      int timeoutMillis) {
        Validation.checkNotNull(transfer);
        this.transfer = transfer;

        Validation.checkNotNull(remoteDir);
        this.remoteDir = remoteDir;

        this.redownloadExisting = redownloadExisting;
        this.preserveDates = preserveDates;
        this.threadCount = threadCount;

        Validation.checkNotNull(attemptPeriod);
        this.attemptPeriod = attemptPeriod;

        Validation.checkNotNull(pathSeparator);
        this.pathSeparator = pathSeparator;

        this.timeoutMillis = timeoutMillis;
    }

    /**
     * <p>Downloads the given directory</p>
     *
     * @throws FileTransferException if listing, creating local directories or downloading fails
     */
    public void run() throws FileTransferException {
        // The tree must exist before the next steps, and every local directory is created and
        // every remote name checked before any download begins.
        createTree();
        createLocalDirectories();
        createOperations();
        // Created only after createOperations so the count equals the final size of the operation
        // map.
        createLatch();
        try {
            if (isMultiThreaded()) {
                runConcurrently();
            } else {
                runSequentially();
            }
            awaitCompletion();
        } finally {
            // Runs even when a step throws, so a failed run still shuts the pool down and later
            // cancel calls do nothing.
            cleanUp();
        }
    }

    public void cancel() {
        // Null before run has built its operations and after it finishes, in which case there is
        // nothing to cancel.
        if (operations == null) {
            return;
        }
        for (DownloadFileOperation operation : operations.values()) {
            operation.cancel();
        }
    }

    public void cancel(String path) {
        // The path must match the key form, for example "/home/data/a.txt" with "/" as separator;
        // an unknown path is ignored.
        DownloadFileOperation operation = getOperation(path);
        if (operation == null) {
            return;
        }

        operation.cancel();
    }

    public void onOperationCompleted(DownloadFileOperation operation) {
        // One count per completed operation; awaitCompletion unblocks once every operation has
        // reported.
        latch.countDown();
    }

    private void createTree() throws FileTransferException {
        // asTree restores the transfer's working directory in a finally block, so the later getDir
        // call in createInitialPathList still returns the original directory.
        tree = DirectoryService.asTree(remoteDir, transfer);
    }

    private void createLocalDirectories() throws FileTransferException {
        createDirectoriesForTree(transfer.getLocalDir(), tree);
    }

    private void createOperations() throws FileTransferException {
        operations = new HashMap<String, DownloadFileOperation>();
        List<String> initialPathList = createInitialPathList();

        addOperationsForTree(transfer.getLocalDir(), initialPathList, tree);
    }

    private LinkedList<String> createInitialPathList() throws FileTransferException {
        LinkedList<String> initialPathList = new LinkedList<String>();
        // Each tree level then appends its own directory name, giving the remote path of the files
        // at that level.
        initialPathList.add(transfer.getDir());

        return initialPathList;
    }

    private void addOperationsForTree(File parent, List<String> pathList, TreeNode<Directory<FileTransferRemoteFile>> tree) {
        String currentDir = tree.getValue().path.getFilename();
        // The list is extended before any operation at this level receives it, and not changed
        // afterwards.
        pathList.add(currentDir);

        File currentLocalDir = new File(parent, currentDir);
        addFileOperations(currentLocalDir, pathList, tree.getValue().files);

        for (TreeNode<Directory<FileTransferRemoteFile>> subtree : tree.getChildren()) {
            // Each child gets its own copy so sibling directories do not see each other's names
            // and the list already handed to this level's operations stays fixed.
            addOperationsForTree(currentLocalDir, new LinkedList<String>(pathList), subtree);
        }
    }

    private void createLatch() {
        // With no files the count is zero and await returns at once.
        latch = new CountDownLatch(operations.size());
    }

    private void createDirectoriesForTree(File parent, TreeNode<Directory<FileTransferRemoteFile>> tree) throws FileTransferException {
        try {
            String currentDir = tree.getValue().path.getFilename();
            File currentLocalDir = new File(parent, currentDir);

            FileUtils.ensureDirectory(currentLocalDir);
            for (FileTransferRemoteFile file : tree.getValue().files) {
                // File and subdirectory names are checked against the canonical local directory,
                // so a remote name such as ".." fails the run with an IOException before anything
                // is written.
                checkWithinDirectory(currentLocalDir, file.getFilename());
            }
            for (TreeNode<Directory<FileTransferRemoteFile>> subtree : tree.getChildren()) {
                checkWithinDirectory(currentLocalDir, subtree.getValue().path.getFilename());
                createDirectoriesForTree(currentLocalDir, subtree);
            }
        } catch (IOException e) {
            throw FileTransferException.wrap(e);
        }
    }

    private static void checkWithinDirectory(File parent, String name) throws IOException {
        String base = parent.getCanonicalPath();
        // Appending the separator stops a sibling such as "/data/outside" from passing as inside
        // "/data/out"; a name resolving to the directory itself, like ".", also fails because its
        // path lacks the trailing separator.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        String path = new File(parent, name).getCanonicalPath();
        if (!path.startsWith(prefix)) {
            throw new IOException("Remote name resolves outside of local directory: " + name);
        }
    }

    private void addFileOperations(File localParent, List<String> pathList, Collection<FileTransferRemoteFile> files) {
        for (FileTransferRemoteFile file : files) {
            String fileName = file.getFilename();
            File localFile = new File(localParent, fileName);

            DownloadFileOperation operation = createOperation(pathList, localFile);
            // A duplicate key replaces the earlier operation, and only the surviving entries are
            // run and counted by the latch.
            operations.put(buildOperationKey(pathList, fileName), operation);
        }
    }

    private String buildOperationKey(List<String> pathList, String fileName) {
        StringBuilder keyBuilder = new StringBuilder();

        for (String pathEntry : pathList) {
            keyBuilder.append(pathEntry);
            // A separator is added only when missing: ["/home", "data"] with "/" and "a.txt"
            // builds "/home/" then "/home/data/" then "/home/data/a.txt", while a root entry "/"
            // adds nothing extra.
            if (!pathEntry.endsWith(pathSeparator)) {
                keyBuilder.append(pathSeparator);
            }
        }

        keyBuilder.append(fileName);

        return keyBuilder.toString();
    }

    private boolean isMultiThreaded() {
        return threadCount > 1;
    }

    private void runConcurrently() {
        executor = Executors.newFixedThreadPool(threadCount);
        for (DownloadFileOperation operation : operations.values()) {
            // Futures are kept so awaitCompletion can surface exceptions thrown by tasks.
            futures.add(executor.submit(operation));
        }
    }

    private void awaitCompletion() throws FileTransferException {
        try {
            // The latch waits for every completion callback; the futures are then read only to
            // rethrow a task failure.
            latch.await();
            for (Future<Object> future : futures) {
                future.get();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that await or get cleared, so callers can still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw FileTransferException.wrap(e);
        } catch (ExecutionException e) {
            // Unwraps the task's own exception when it is an Exception; any other cause, such as
            // an Error, leaves the ExecutionException itself to be wrapped.
            throw FileTransferException.wrap(e.getCause() instanceof Exception ? (Exception) e.getCause() : e);
        }
    }

    private void cleanUp() {
        operations = null;
        futures.clear();
        if (executor != null) {
            // shutdownNow interrupts tasks still running when run exits through an exception.
            executor.shutdownNow();
            executor = null;
        }
        tree = null;
        latch = null;
    }

    private DownloadFileOperation getOperation(String path) {
        return operations == null ? null : operations.get(path);
    }

    private DownloadFileOperation createOperation(List<String> pathList, File localFile) {
        FileTransfer transfer;
        if (isMultiThreaded()) {
            // Each concurrent operation gets its own client copy, so parallel downloads do not
            // share one connection's state.
            transfer = this.transfer.copy();
        } else {
            transfer = this.transfer;
        }

        return new DownloadFileOperation(
                transfer,
                pathList,
                localFile,
                redownloadExisting,
                preserveDates,
                timeoutMillis,
                attemptPeriod,
                this);
    }

    private void runSequentially() throws FileTransferException {
        try {
            // Iteration order follows the HashMap and is unspecified; the first exception stops
            // the remaining downloads.
            for (DownloadFileOperation operation : operations.values()) {
                operation.call();
            }
        } catch (Exception e) {
            throw FileTransferException.wrap(e);
        }
    }

}
