/*
 * Wraps the remote scp process's input and output streams and turns its incoming lines into
 * Message objects. read parses one line, or returns the line last pushed back, which lets a caller
 * peek at the next line; readLine serves both this parsing and the status text in
 * AbstractOperation. close shuts the output and then the underlying channel.
 */
package com.elrorio.inet.scp;

import com.elrorio.inet.scp.messages.DirectoryMessage;
import com.elrorio.inet.scp.messages.EndDirectoryMessage;
import com.elrorio.inet.scp.messages.FatalErrorMessage;
import com.elrorio.inet.scp.messages.FileMessage;
import com.elrorio.inet.scp.messages.Message;
import com.elrorio.inet.scp.messages.TimeMessage;
import com.elrorio.inet.scp.messages.WarningMessage;
import com.elrorio.util.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The two streams of a remote <code>scp</code> process: protocol lines and
 * file contents come in, status bytes go out.
 */
public class ScpConnection implements Closeable {

    /**
     * The channel may be null; close then only closes the output.
     */
    private final InputStream in;
    private final OutputStream out;
    private final Closeable channel;
    /**
     * A single slot: pushing back twice before reading keeps only the latter.
     */
    private Message pushedBack;

    public ScpConnection(InputStream in, OutputStream out, Closeable channel) {
        Preconditions.checkNotNull(in);
        Preconditions.checkNotNull(out);
        this.in = in;
        this.out = out;
        this.channel = channel;
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    /**
     * Reads the next protocol line.
     */
    public Message read() throws IOException {
        if (pushedBack != null) {
            Message message = pushedBack;
            pushedBack = null;
            return message;
        }
        // The first byte of a line is its type; the rest of the line is read separately.
        int type = in.read();
        if (type < 0) {
            throw new EOFException();
        }
        return parse((char) type, readLine());
    }

    /**
     * Makes {@link #read()} return <code>message</code> once more.
     */
    public void pushBack(Message message) {
        pushedBack = message;
    }

    /**
     * Reads the text up to the end of the line.
     */
    public String readLine() throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        // The newline ends the line and is not part of the text; bytes are decoded as UTF-8 only
        // once the line is complete.
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                // The partial text read so far is kept as the exception's message.
                throw new EOFException(line.toString(StandardCharsets.UTF_8));
            }
            line.write(b);
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static Message parse(char type, String line) throws IOException {
        try {
            switch (type) {
                case 'C': {
                    // The split limit of 3 keeps spaces in the name: "0644 1234 my file.txt" gives
                    // mode 420 (octal 644), length 1234 and name "my file.txt".
                    String[] parts = line.split(" ", 3);
                    return new FileMessage(Integer.parseInt(parts[0], 8), Long.parseLong(parts[1]), parts[2]);
                }
                case 'D': {
                    String[] parts = line.split(" ", 3);
                    // The middle field is read but not used.
                    return new DirectoryMessage(Integer.parseInt(parts[0], 8), parts[2]);
                }
                case 'E':
                    return new EndDirectoryMessage();
                case 'T': {
                    // A time line reads "mtime 0 atime 0"; fields 0 and 2 are the two times and
                    // the zeros are skipped.
                    String[] parts = line.split(" ");
                    return new TimeMessage(Long.parseLong(parts[0]), Long.parseLong(parts[2]));
                }
                // Warning and error lines start with the raw bytes 1 and 2, not with printable
                // letters.
                case 1:
                    return new WarningMessage(line);
                case 2:
                    return new FatalErrorMessage(line);
                default:
                    break;
            }
        } catch (RuntimeException e) {
            throw new IOException(type + line, e);
        }
        // Reached for any type byte not handled above.
        throw new IOException(type + line);
    }

    @Override
    public void close() throws IOException {
        // The channel is closed even when closing the output fails.
        try {
            out.close();
        } finally {
            if (channel != null) {
                channel.close();
            }
        }
    }
}
