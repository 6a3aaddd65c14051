package com.elrorio.inet.scp;

import com.elrorio.inet.scp.messages.FileMessage;
import com.elrorio.inet.scp.messages.Message;
import com.elrorio.util.SocketUtil;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Defines <code>SCP Read File</code> operation.
 *
 * @see ReadDirectoryOperation
 */
public class ReadFileOperation extends AbstractOperation {

    protected OutputStream destination;
    protected String sourcePath;
    protected boolean preserveFileAttributes;
    protected Long sourceModificationDate;

    private static final String[] TEXT = {
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    };

    /**
     * Creates new {@link ReadFileOperation} instance.
     *
     * @param sourcePath SCP source path
     * @param destination local destination to download the file
     * @param preserveFileAttributes <code>true</code> if the source attributes will be retrieved as well
     * @param listener operation listener
     * @param bufferLength buffer length to be used during operation
     */
    public ReadFileOperation(String sourcePath, OutputStream destination, boolean preserveFileAttributes, OperationListener listener, int bufferLength) {
        super(listener, bufferLength);
        Preconditions.checkNotNull(destination);
        this.destination = destination;
        Preconditions.checkNotNull(sourcePath);
        this.sourcePath = sourcePath;
        this.preserveFileAttributes = preserveFileAttributes;

    }

    /**
     * Returns modification date of the file available only in case when source file attributes are needed
     * and present has been executed.
     *
     * @return modification date of the file on the server side
     */
    public Long getSourceModificationDate() {
        return sourceModificationDate;
    }

    /**
     * Executes the operation using detail accessible through specified connection.
     *
     * @param connection connection to be used
     * @throws IOException if an error occurs.
     */
    @Override
    public void execute(ScpConnection connection) throws IOException {
        clearSourceModificationDate();
        writeStatus(connection);
        loadSourceModificationDate(connection);
        FileMessage fileMessage = readFileMessage(connection);
        try {
            transferFile(connection, fileMessage);
            completeTransfer(connection);
        } catch (Exception e) {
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
            connection = openConnection(connector);
            execute(connection);
        } catch (Exception e) {
            throw SocketUtil.toIOException(e);
        } finally {
            close(connection);
        }
    }

    /**
     * Returns string representation of the object.
     *
     * @return string representation of the object
     */
    @Override
    public String toString() {
        return TEXT[1] + sourcePath + '\'' + TEXT[2] + destination + TEXT[4] + preserveFileAttributes + TEXT[0] + sourceModificationDate + TEXT[3] + super.toString();
    }

    private ScpConnection openConnection(ClientConnector connector) throws Exception {
        return connector.connect(buildCommandLine());
    }

    private CommandLine buildCommandLine() {
        return new CommandLine(sourcePath, CommandOption.list(CommandOption.READ, preserveFileAttributes ? CommandOption.PRESERVE_FILE_ATTRIBUTES : null));
    }

    private void clearSourceModificationDate() {
        sourceModificationDate = null;
    }


    private void loadSourceModificationDate(ScpConnection connection) throws IOException {
        if (preserveFileAttributes) {
            sourceModificationDate = getModificationDate(connection);
        }
    }

    private FileMessage readFileMessage(ScpConnection connection) throws IOException {
        try {
            Message message = connection.read();
            checkFileMessage(message);
            writeStatus(connection);
            return (FileMessage) message;
        } catch (Exception e) {
            throw SocketUtil.toIOException(e);
        }
    }

    private void checkFileMessage(Message message) throws IOException {
        if (!(message instanceof FileMessage)) {
            throw new IOException(TEXT[5] + message);
        }
    }

    private void completeTransfer(ScpConnection connection) throws IOException {
        readStatus(connection);
        writeStatus(connection);
    }


    private void transferFile(ScpConnection connection, FileMessage fileMessage) throws Exception {
        transfer(connection.getInputStream(), destination, fileMessage.length, null);
    }

    // Decodes the encoded text constants.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 115;
                    break;
                case 1:
                    mask = 54;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 92;
                    break;
                default:
                    mask = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
}
