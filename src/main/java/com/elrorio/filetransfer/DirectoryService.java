package com.elrorio.filetransfer;

import com.elrorio.util.Validation;
import com.elrorio.util.tree.TreeNode;

import java.io.File;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;

/**
 * <p>Utility class for creating {@link Directory directory trees} from either a local or remote
 * {@link File#isDirectory() directory}.
 * </p>
 */
public class DirectoryService {

    private static final String DIRECTORY_CHECK_MESSAGE;

    static {
        DIRECTORY_CHECK_MESSAGE = decode("");
    }

    /**
     * <p>Creates a {@link Directory directory tree} based on the specified {@link File}.
     * </p>
     *
     * @param dir local directory to be transformed into a {@link Directory directory tree}
     * @return Directory tree node with all child nodes loaded as well
     * @throws FileTransferException if a directory of the tree cannot be listed
     * @see #asTree(String, FileTransfer)
     */
    public static TreeNode<Directory<File>> asTree(File dir) throws FileTransferException {
        Validation.checkArgument(dir.isDirectory(), DIRECTORY_CHECK_MESSAGE);

        DirectoryEntries<File> entries = listLocalEntries(dir);
        TreeNode<Directory<File>> tree = TreeNode.root(new Directory<File>(dir, entries.files));
        addLocalSubtrees(entries.directories, tree);

        return tree;
    }

    /**
     * <p>Creates a {@link Directory file tree} beginning with the specified directory.
     * </p>
     *
     * @param dir      remote directory path
     * @param transfer {@link FileTransfer} client
     * @return a {@link Directory directory tree}
     * @throws FileTransferException if an operation on the remote host fails
     * @see #asTree(File)
     */
    public static TreeNode<Directory<FileTransferRemoteFile>> asTree(String dir, FileTransfer transfer) throws FileTransferException {
        String workingDir = transfer.getDir();
        transfer.setDir(dir);
        try {
            DirectoryEntries<FileTransferRemoteFile> entries = listRemoteEntries(transfer);
            FileTransferRemoteFile forWorkingDir = new FileTransferRemoteFile(dir, "", true, false, 0L, new Date(), true, true);
            TreeNode<Directory<FileTransferRemoteFile>> tree = TreeNode.root(new Directory<FileTransferRemoteFile>(forWorkingDir, entries.files));
            addRemoteSubtrees(entries.directories, tree, transfer);

            return tree;
        } finally {
            transfer.setDir(workingDir);
        }
    }

    /**
     * <p>Groups the children of a {@link File directory} into two lists, one containing other directories, and the
     * other containing any other local files.
     * </p>
     *
     * @param dir local directory
     */
    private static DirectoryEntries<File> listLocalEntries(File dir) throws FileTransferException {
        Collection<File> directories = new LinkedList<File>();
        Collection<File> files = new LinkedList<File>();

        File[] listing = dir.listFiles();
        if (listing == null) {
            throw new FileTransferException("Cannot list local directory " + dir);
        }
        for (File currentFile : listing) {
            if (currentFile.isDirectory()) {
                directories.add(currentFile);
            } else if (currentFile.isFile()) {
                files.add(currentFile);
            }
        }

        return new DirectoryEntries<File>(directories, files);
    }

    /**
     * <p>Groups the children of a remote directory into two lists, one containing other directories, and the
     * other containing any other remote files.
     * </p>
     *
     * @param transfer {@link FileTransfer} client that is operating with the current directory specified
     * @throws FileTransferException if the remote listing fails
     */
    private static DirectoryEntries<FileTransferRemoteFile> listRemoteEntries(FileTransfer transfer) throws FileTransferException {
        Collection<FileTransferRemoteFile> directories = new LinkedList<FileTransferRemoteFile>();
        Collection<FileTransferRemoteFile> files = new LinkedList<FileTransferRemoteFile>();

        Enumeration listing = transfer.getDirListing();
        while (listing.hasMoreElements()) {
            FileTransferRemoteFile remoteFile = (FileTransferRemoteFile) listing.nextElement();
            if (remoteFile.isDirectory()) {
                directories.add(remoteFile);
            } else {
                files.add(remoteFile);
            }
        }

        return new DirectoryEntries<FileTransferRemoteFile>(directories, files);
    }

    private static void addLocalSubtrees(Collection<File> directories, TreeNode<Directory<File>> tree)
            throws FileTransferException {
        for (File directory : directories) {
            DirectoryEntries<File> entries = listLocalEntries(directory);
            TreeNode<Directory<File>> subtree = tree.addChild(new Directory<File>(directory, entries.files));
            addLocalSubtrees(entries.directories, subtree);
        }
    }

    private static void addRemoteSubtrees(Collection<FileTransferRemoteFile> directories,
                                          TreeNode<Directory<FileTransferRemoteFile>> tree,
                                          FileTransfer transfer) throws FileTransferException {
        for (FileTransferRemoteFile directory : directories) {
            transfer.setDir(directory.getFilename());
            DirectoryEntries<FileTransferRemoteFile> entries = listRemoteEntries(transfer);
            TreeNode<Directory<FileTransferRemoteFile>> subtree = tree.addChild(new Directory<FileTransferRemoteFile>(directory, entries.files));

            addRemoteSubtrees(entries.directories, subtree, transfer);
            transfer.setDirUp();
        }
    }

    // Strings are stored masked with a repeating five-value XOR key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 80;
                    break;
                case 1:
                    key = 1;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 78;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * <p>Represents the locally and remotely loaded file structures. Both files and directories are encapsulated
     * by a single type parameter, {@link File} or {@link com.elrorio.filetransfer.FileTransferRemoteFile}.
     * </p>
     *
     * @param <T> Type of file information, which may be simply a {@link File} or {@link FileTransferRemoteFile}
     */
    public static class Directory<T> {
        public final T path;
        public final Collection<T> files;

        private static final String[] messages;

        static {
            String[] decoded = new String[2];
            decoded[0] = decode("");
            decoded[1] = decode("");
            messages = decoded;
        }

        public Directory(T path, Collection<T> files) {
            this.path = path;
            this.files = files;
        }

        @Override
        public String toString() {
            return messages[0] + path + messages[1] + files + '}';
        }

        // Strings are stored masked with a repeating five-value XOR key.
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 112;
                        break;
                    case 1:
                        key = 30;
                        break;
                    case 2:
                        key = 46;
                        break;
                    case 3:
                        key = 41;
                        break;
                    default:
                        key = 56;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }

    static class DirectoryEntries<T> {

        public final Collection<T> directories;
        public final Collection<T> files;

        private static final String[] messages;

        static {
            String[] decoded = new String[2];
            decoded[0] = decode("");
            decoded[1] = decode("");
            messages = decoded;
        }

        private DirectoryEntries(Collection<T> directories, Collection<T> files) {
            this.directories = directories;
            this.files = files;
        }

        @Override
        public String toString() {
            return messages[0] + directories + messages[1] + files + '}';
        }

        // Strings are stored masked with a repeating five-value XOR key.
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 24;
                        break;
                    case 1:
                        key = 107;
                        break;
                    case 2:
                        key = 94;
                        break;
                    case 3:
                        key = 123;
                        break;
                    default:
                        key = 25;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }
}
