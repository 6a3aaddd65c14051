/*
 * A StreamHandler that keeps its own reference to the output stream and flushes after every record
 * it publishes. The one-argument constructor pairs the stream with a MessageFormatter.
 */
package com.elrorio.util.logging;

import java.io.OutputStream;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;
import java.util.logging.StreamHandler;

public class StreamLogHandler extends StreamHandler {

    @SuppressWarnings("WeakerAccess")
    public StreamLogHandler(final OutputStream stream, final Formatter formatter) {
        super(stream, formatter);
        // Kept because StreamHandler offers no getter for the stream it writes to.
        this.stream = stream;
    }

    public StreamLogHandler(final OutputStream stream) {
        this(stream, new MessageFormatter());
    }

    @Override
    public void publish(final LogRecord record) {
        if (RecordFormatter.verbose || isLoggable(record)) {
            super.publish(record);
            // StreamHandler buffers output, so flushing here makes each record appear at once.
            flush();
        }
    }

    public OutputStream getStream() {
        return this.stream;
    }

    private final OutputStream stream;
}
