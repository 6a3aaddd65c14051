package com.elrorio.inet.util;

import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * This class encapsulates reading from an {@link InputStream}, using a delimiter as the read line terminator.
 */
public class DelimitedReader {

    private final InputStreamReader reader;
    private final String delimiter;
    private int lineCount = 0;
    private boolean eof;
    private boolean delimiterFound = false;

    /**
     * Constructor.
     *
     * @param in        input stream.
     * @param delimiter line terminator.
     */
    public DelimitedReader(InputStream in, String delimiter) {
        Preconditions.checkNotNull(in);
        Preconditions.checkNotNull(delimiter);

        reader = new InputStreamReader(in);
        this.delimiter = delimiter;
    }

    /**
     * Reads from the current position up to the next delimiter or the end of the stream. Caller can check if the
     * delimiter was detected by invoking {@code isDelimiterFound()}. This can be helpful where the content lacks a
     * delimiter for some subset of it's content.
     *
     * @return a line of content from the current position, or {@code null} at the end of the stream.
     * @throws java.io.IOException returned by the stream.
     */
    public synchronized String readUntilDelimiter() throws IOException {
        delimiterFound = false;
        if (eof) {
            return null;
        }
        StringBuffer buf = new StringBuffer();
        int ch = reader.read();
        while (ch > -1) {
            buf.append((char) ch);
            int index = buf.toString().indexOf(delimiter);
            if (index == 0) {
                buf.delete(index, buf.length());
                delimiterFound = true;
                break;
            }
            else if (index > 0) {
                buf.delete(index, buf.length());
                delimiterFound = true;
                break;
            }
            ch = reader.read();
        }
        if (ch == -1) {
            eof = true;
        }
        if (eof) {
            if (buf.length() == 0) {
                return null;
            }
        }
        lineCount++;
        return buf.toString();
    }

    /**
     * Returns the number of lines read.
     *
     * @return the number of lines read.
     */
    public synchronized long getLineCount() {
        return lineCount;
    }

    /**
     * Closes the reader.
     *
     * @throws java.io.IOException exception returned by the stream.
     */
    public synchronized void close() throws IOException {
        reader.close();
    }

    public synchronized void closeQuietly() {
        try {
            close();
        } catch (IOException e) {
        }
    }

    /**
     * Returns a <code>boolean</code> indicating whether the delimiter was found during the most recent read.
     *
     * @return a <code>boolean</code> indicating whether the delimiter was found during the most recent read.
     */
    public boolean isDelimiterFound() {
        return delimiterFound;
    }
}
