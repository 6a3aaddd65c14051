/*
 * Downloads a remote directory tree over SCP into a local directory. The connector-based execute
 * opens a connection with a recursive read command, then the connection-based execute sends a
 * status and reads the top entry. readEntry dispatches each message: a file message streams its
 * bytes into a new local file, while a directory message creates a local directory and recursively
 * reads entries until an end-directory message arrives. When attributes are preserved, a
 * modification date is read before each entry and applied once the entry is fully written. Any
 * failure is reported to the server with an error and rethrown as an IOException.
 */
package com.elrorio.inet.scp;

import com.elrorio.inet.scp.messages.DirectoryMessage;
import com.elrorio.inet.scp.messages.EndDirectoryMessage;
import com.elrorio.inet.scp.messages.FatalErrorMessage;
import com.elrorio.inet.scp.messages.FileMessage;
import com.elrorio.inet.scp.messages.Message;
import com.elrorio.inet.scp.messages.WarningMessage;
import com.elrorio.util.SocketUtil;
import com.elrorio.util.Preconditions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Defines <code>SCP Read Directory</code> operation.
 *
 * @see ReadFileOperation
 */
public class ReadDirectoryOperation extends AbstractOperation {

    private String sourcePath;
    private File targetDirectory;
    /**
     * Controls both the preserve option in the command line and whether readEntry expects a
     * modification date before every entry, so the two always agree.
     */
    private boolean preserveFileAttributes;

    /**
     * Text pieces for toString and checkMessage, each decoded once when the class loads.
     */
    private static final String[] TEXT = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Creates new {@link ReadDirectoryOperation} instance.
     *
     * @param sourcePath source SCP path
     * @param targetDirectory target local directory
     * @param preserveFileAttributes <code>true</code> if the source file attributes
     *     will be retrieved and set for the target file
     * @param listener operation listener
     * @param bufferLength buffer length to be used during transfer
     */
    public ReadDirectoryOperation(String sourcePath, File targetDirectory, boolean preserveFileAttributes, OperationListener listener, int bufferLength) {
        super(listener, bufferLength);
        Preconditions.checkNotNull(sourcePath);
        this.sourcePath = sourcePath;
        Preconditions.checkNotNull(targetDirectory);
        this.targetDirectory = targetDirectory;
        this.preserveFileAttributes = preserveFileAttributes;
    }

    /**
     * Executes the operation using detail accessible through specified connection.
     *
     * @param connection connection to be used
     * @throws IOException if an error occur.
     */
    @Override
    public void execute(ScpConnection connection) throws IOException {
        // This first status asks the server to start sending entries, so it must precede
        // readEntry.
        writeStatus(connection);
        try {
            // Reads the single top-level entry; for a directory this recursion consumes the whole
            // tree, and the returned file is not needed here.
            readEntry(connection, targetDirectory);
        } catch (Exception e) {
            // The error is sent before rethrowing so the server stops the transfer instead of
            // waiting for a status.
            writeError(connection, e);
            throw SocketUtil.toIOException(e);
        }
    }

    /**
     * Executes the current operation using the specified connector.
     *
     * @param connector connector to be used for operation execution
     * @throws IOException if an I/O error occurs
     */
    public void execute(ClientConnector connector) throws IOException {
        ScpConnection connection = null;
        try {
            // If connect throws, connection stays null and that null is what the finally block
            // passes to close.
            connection = openConnection(connector);
            execute(connection);
        } catch (Exception e) {
            throw SocketUtil.toIOException(e);
        } finally {
            close(connection);
        }
    }

    /**
     * Returns a string representation of the object.
     *
     * @return a string representation of the object
     */
    @Override
    public String toString() {
        return TEXT[3] + sourcePath + '\'' + TEXT[1] + targetDirectory + TEXT[2] + preserveFileAttributes + TEXT[0] + super.toString();
    }

    private ScpConnection openConnection(ClientConnector connector) throws Exception {
        return connector.connect(buildCommandLine());
    }

    private CommandLine buildCommandLine() {
        // When attributes are not preserved, null is passed in place of the preserve option.
        return new CommandLine(sourcePath, CommandOption.list(CommandOption.READ, CommandOption.RECURSIVE, preserveFileAttributes ? CommandOption.PRESERVE_FILE_ATTRIBUTES : null));
    }

    private Long readModificationDate(ScpConnection connection) throws IOException {
        // A null result makes readEntry skip setLastModified.
        return !preserveFileAttributes ? null : getModificationDate(connection);
    }


    private File readEntry(ScpConnection connection, File parentTarget) throws Exception {
        // The date is read before connection.read because, as this code reads the stream, it
        // precedes the entry it belongs to.
        Long lastModifiedDate = readModificationDate(connection);
        Message message = connection.read();
        // Warnings and fatal errors become IOExceptions, which execute turns into an error reply.
        checkMessage(message);
        File entry;
        if (isEndDirectoryMessage(message)) {
            // Null tells readDirectoryEntries that the current directory has ended.
            return null;
        } else {
            if (isFileMessage(message)) {
                entry = readFile(connection, (FileMessage)message, parentTarget);
            } else {
                entry = readDirectory(connection, (DirectoryMessage)message, parentTarget);
            }
            if (lastModifiedDate != null) {
                // For a directory this runs after all its children are written, so creating them
                // does not overwrite the restored time.
                entry.setLastModified(lastModifiedDate);
            }
            return entry;
        }
    }

    private File readFile(ScpConnection connection, FileMessage fileMessage, File parentTarget) throws Exception {
        File target = resolveEntry(parentTarget, fileMessage.name);
        // The file is created before the status is sent, so a local failure happens before the
        // server starts sending data.
        FileOutputStream out = new FileOutputStream(target);
        try {
            writeStatus(connection);
            // Copies exactly the length announced in the file message from the connection into the
            // file.
            transfer(connection.getInputStream(), out, fileMessage.length, target);
            completeTransfer(connection);
            return target;
        } finally {
            SocketUtil.closeQuietly(out);
        }
    }

    private void checkMessage(Message message) throws IOException {
        if (message instanceof WarningMessage || message instanceof FatalErrorMessage) {
            throw new IOException(TEXT[4] + message);
        }
    }

    private boolean isEndDirectoryMessage(Message message) {
        return message instanceof EndDirectoryMessage;
    }

    private boolean isFileMessage(Message message) {
        return message instanceof FileMessage;
    }

    private File readDirectory(ScpConnection connection, DirectoryMessage message, File parentTarget) throws Exception {
        File target = resolveEntry(parentTarget, message.name);
        // The result of mkdirs is not checked, so an already existing directory is reused.
        target.mkdirs();
        listener.onDirectoryCreated(target);
        // The first acknowledgement accepts the directory message; the second one follows its
        // end-directory message.
        acknowledge(connection);
        readDirectoryEntries(connection, target);
        acknowledge(connection);
        return target;
    }

    private void readDirectoryEntries(ScpConnection connection, File target) throws Exception {
        // reads entries until the end of directory message is received
        while (readEntry(connection, target) != null) {
        }
    }

    private void acknowledge(ScpConnection connection) throws IOException {
        writeStatus(connection);
    }

    private File resolveEntry(File parentTarget, String name) throws IOException {
        // Rejects names that could leave the parent, such as "..", "a/b" or an empty name, so
        // every entry lands directly inside parentTarget.
        if (name == null || name.isEmpty() || ".".equals(name) || "..".equals(name)
                || name.indexOf('/') >= 0 || name.indexOf(File.separatorChar) >= 0) {
            throw new IOException("Invalid entry name: " + name);
        }
        return new File(parentTarget, name);
    }

    private void completeTransfer(ScpConnection connection) throws IOException {
        // The server sends its status after the file data; it is read and then answered with our
        // own status.
        readStatus(connection);
        writeStatus(connection);
    }

    // Decodes the encoded text constants.
    private static String decode(String encoded) {
        // Each character is XORed with one of five masks chosen by its index modulo 5, so the mask
        // pattern repeats every five characters, and the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 87;
                    break;
                case 1:
                    mask = 119;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 33;
                    break;
                default:
                    mask = 111;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
