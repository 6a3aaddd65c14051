/*
 * Control frame carrying one int id for an upload.
 */
package com.elrorio.inet.transfer.session.message;

public class UploadIdMessage implements ControlMessage {
    public final int id;

    public UploadIdMessage(int id) {
        this.id = id;
    }
}
