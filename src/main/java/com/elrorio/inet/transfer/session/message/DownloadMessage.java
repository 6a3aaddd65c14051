/*
 * Control frame requesting the file at a path from a byte offset, with a rate as a Quantity and
 * flags for congestion control and compression.
 */
package com.elrorio.inet.transfer.session.message;

import com.elrorio.util.Quantity;

public class DownloadMessage implements ControlMessage {
    public final String path;
    public final long offset;
    public final Quantity rate;
    public final boolean congestionControl;
    public final boolean compressed;

    public DownloadMessage(String path, long offset, Quantity rate, boolean congestionControl, boolean compressed) {
        this.path = path;
        this.offset = offset;
        this.rate = rate;
        this.congestionControl = congestionControl;
        this.compressed = compressed;
    }
}
