/*
 * Control frame carrying one int id for a download.
 */
package com.elrorio.inet.transfer.session.message;

public class DownloadIdMessage implements ControlMessage {
    public final int id;

    public DownloadIdMessage(int id) {
        this.id = id;
    }
}
