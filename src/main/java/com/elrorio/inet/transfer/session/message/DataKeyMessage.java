/*
 * Control frame carrying a key as raw bytes, stored as given.
 */
package com.elrorio.inet.transfer.session.message;

public class DataKeyMessage implements ControlMessage {
    public final byte[] key;

    public DataKeyMessage(byte[] key) {
        this.key = key;
    }
}
