/*
 * Static helpers that wrap Throwables as IOException or RuntimeException, close resources while
 * ignoring failures, and move data between streams and files.
 */
package com.elrorio.util;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Stream, socket and exception helpers. */
public final class SocketUtil {

    private SocketUtil() {
    }

    public static IOException toIOException(Throwable e) {
        // Returns an IOException unchanged and wraps anything else in a new IOException with it as
        // the cause.
        return e instanceof IOException ? (IOException) e : new IOException(e);
    }

    public static IOException asIOException(Throwable e) {
        return toIOException(e);
    }

    public static RuntimeException toRuntime(Throwable e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        // Catches Exception, so runtime failures from close are swallowed too, while Errors still
        // propagate.
        try {
            closeable.close();
        } catch (Exception ignored) {
            // quiet by contract
        }
    }

    public static void closeSocket(Socket socket) {
        closeQuietly(socket);
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        // Reads to the end of the stream and returns the number of bytes copied; neither stream is
        // closed.
        return in.transferTo(out);
    }

    public static void move(File source, File target) throws IOException {
        Files.move(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static byte[] readFully(byte[] buffer, InputStream in) throws IOException {
        int offset = 0;
        while (offset < buffer.length) {
            // read may return fewer bytes than asked, so the loop continues from offset; an empty
            // buffer returns at once.
            int n = in.read(buffer, offset, buffer.length - offset);
            if (n < 0) {
                throw new EOFException();
            }
            offset += n;
        }
        return buffer;
    }

    public static int readByte(InputStream in) throws IOException {
        // Returns 0 to 255 as read gives it, and turns the end of the stream into EOFException
        // instead of -1.
        int b = in.read();
        if (b < 0) {
            throw new EOFException();
        }
        return b;
    }
}
