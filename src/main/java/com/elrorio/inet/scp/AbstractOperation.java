/*
 * Base of the SCP operations: a subclass implements execute over an ScpConnection and builds it
 * from these steps, acknowledging each protocol line with a status byte, reading the other side's
 * status, taking an optional time line and copying a file's exact length. The listener is told of
 * each local file once its content is fully written.
 */
package com.elrorio.inet.scp;

import com.elrorio.inet.scp.messages.Message;
import com.elrorio.inet.scp.messages.TimeMessage;
import com.elrorio.util.SocketUtil;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The steps that the SCP operations share: status bytes, the time line and
 * the copy of a file's content.
 */
public abstract class AbstractOperation {

    /**
     * The protocol's status bytes: zero for success, two for a fatal error followed by a line of
     * text.
     */
    private static final int OK = 0;
    private static final int FATAL = 2;

    /**
     * May be null; transfer checks for that before telling it anything.
     */
    protected OperationListener listener;
    /**
     * The copy buffer size; it must be above zero for transfer to make progress, since reads of
     * zero bytes return zero.
     */
    protected int bufferLength;

    protected AbstractOperation(OperationListener listener, int bufferLength) {
        this.listener = listener;
        this.bufferLength = bufferLength;
    }

    public abstract void execute(ScpConnection connection) throws IOException;

    /**
     * Tells the other side that the last step went well.
     */
    protected void writeStatus(ScpConnection connection) throws IOException {
        OutputStream out = connection.getOutputStream();
        // Flushed at once so the other side, which waits for this byte before sending more, is not
        // stalled.
        out.write(OK);
        out.flush();
    }

    /**
     * Reads the other side's status byte; a warning or an error fails with its text.
     */
    protected void readStatus(ScpConnection connection) throws IOException {
        // A negative read means the stream ended before any status came.
        int status = connection.getInputStream().read();
        if (status < 0) {
            throw new EOFException();
        }
        if (status != OK) {
            // Any nonzero status, whether a warning or an error, carries a text line, which
            // becomes the exception's message.
            throw new IOException(connection.readLine());
        }
    }

    /**
     * Tells the other side that this side failed; a failure to tell is dropped.
     */
    protected void writeError(ScpConnection connection, Exception e) {
        // Called while already failing, so an error here is dropped to keep the first failure in
        // view.
        try {
            OutputStream out = connection.getOutputStream();
            out.write(FATAL);
            // The text is the exception's message in UTF-8 ended by a newline; a null message is
            // sent as the word null.
            out.write((e.getMessage() + '\n').getBytes(StandardCharsets.UTF_8));
            out.flush();
        } catch (IOException ignored) {
        }
    }

    /**
     * Reads a time line if one comes next and acknowledges it.
     *
     * @return the modification time in milliseconds, or <code>null</code> when
     *     the next line is another one
     */
    protected Long getModificationDate(ScpConnection connection) throws IOException {
        // The line is read in any case; when it is not a time line it is pushed back so the
        // caller's next read gets it.
        Message message = connection.read();
        if (!(message instanceof TimeMessage)) {
            connection.pushBack(message);
            return null;
        }
        // The time line is acknowledged before the caller goes on to the file or directory line
        // that follows it.
        writeStatus(connection);
        // The line gives seconds; for example 1600000000 becomes 1600000000000 milliseconds.
        return ((TimeMessage) message).modificationTime * 1000;
    }

    /**
     * Copies exactly <code>length</code> bytes.
     *
     * @param target the local file written, reported to the listener; or <code>null</code>
     */
    protected void transfer(InputStream in, OutputStream out, long length, File target) throws IOException {
        // The read length is the smaller of the buffer and what is left, so no byte past the
        // file's content is consumed; with bufferLength 8192 and length 10000 the reads ask for
        // 8192, then 1808. The cast cannot overflow because the minimum never exceeds the buffer
        // size.
        byte[] buffer = new byte[bufferLength];
        long left = length;
        while (left > 0) {
            int n = in.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (n < 0) {
                // The EOF message is the count of bytes still missing.
                throw new EOFException(String.valueOf(left));
            }
            out.write(buffer, 0, n);
            left -= n;
        }
        // Flushed before the listener is told, so a reported file has all its bytes written out.
        out.flush();
        if (target != null && listener != null) {
            listener.onFileCreated(target);
        }
    }

    protected void close(ScpConnection connection) {
        if (connection != null) {
            SocketUtil.closeQuietly(connection);
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '[' + bufferLength + ']';
    }
}
