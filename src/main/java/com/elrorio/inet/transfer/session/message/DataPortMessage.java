/*
 * Control frame carrying one port number, with no range check here.
 */
package com.elrorio.inet.transfer.session.message;

public class DataPortMessage implements ControlMessage {
    public final int port;

    public DataPortMessage(int port) {
        this.port = port;
    }
}
