/*
 * Control frame returning a digest as raw bytes, kept without copying.
 */
package com.elrorio.inet.transfer.session.message;

public class DigestMessage implements ControlMessage {
    public final byte[] digest;

    public DigestMessage(byte[] digest) {
        this.digest = digest;
    }
}
