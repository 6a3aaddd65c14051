package com.elrorio.inet.util;

import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

/**
 * This class encapsulates writing to an {@link OutputStream}, using a specified delimiter to be written after each
 * line. The {@link #writeLine(String)} method will write a line of content, followed by the specified delimiter. The
 * {@link #write(String)} method will simply pass the content through to the {@link OutputStream} without appending the
 * delimiter.
 */
public class DelimitedWriter {

    private final OutputStreamWriter writer;
    private final String delimiter;
    private long count = 0;

    /**
     * Constructor.
     *
     * @param out       output stream to write to.
     * @param delimiter content delimiter.
     */
    public DelimitedWriter(OutputStream out, String delimiter) {
        Preconditions.checkNotNull(out);
        Preconditions.checkNotNull(delimiter);

        this.writer = new OutputStreamWriter(out);
        this.delimiter = delimiter;
    }

    /**
     * Writes the specified string, followed by the currently set delimiter.
     *
     * @param value string to be written.
     * @throws IOException exception returned by the stream.
     */
    public synchronized void writeLine(String value) throws IOException {
        writer.write(value);
        writer.write(delimiter);
        count++;
    }

    /**
     * Writes the specified string. The currently set delimiter will not be appended.
     *
     * @param value string to be written.
     * @throws IOException exception returned by the stream.
     */
    public synchronized void write(String value) throws IOException {
        writer.write(value);
        count++;
    }

    /**
     * Returns the number of calls to either of the <code>write</code> methods.
     *
     * @return the number of calls to either of the <code>write</code> methods.
     */
    public synchronized long getCount() {
        return count;
    }

    /**
     * Closes the writer.
     *
     * @throws IOException exception returned by the stream.
     */
    public synchronized void close() throws IOException {
        writer.close();
    }


    public synchronized void closeQuietly() {
        try {
            close();
        } catch (IOException e) {
        }
    }
}
