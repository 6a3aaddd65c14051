/*
 * Control frame asking for a key, naming an algorithm and a key length and carrying a byte array
 * stored without copying.
 */
package com.elrorio.inet.transfer.session.message;

public class DataKeyRequestMessage implements ControlMessage {
    public final String algorithm;
    public final int keyLength;
    public final byte[] data;

    public DataKeyRequestMessage(String algorithm, int keyLength, byte[] data) {
        this.algorithm = algorithm;
        this.keyLength = keyLength;
        this.data = data;
    }
}
