/*
 * Control frame asking for the listing of the entries at a path.
 */
package com.elrorio.inet.transfer.session.message;

public class ListRequestMessage implements ControlMessage {
    public final String path;

    public ListRequestMessage(String path) {
        this.path = path;
    }
}
