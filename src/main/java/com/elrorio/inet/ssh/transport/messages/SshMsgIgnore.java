/*
 * Models a type 2 transport message that carries an opaque byte payload. Either readFrom variant
 * decodes the body into an instance. The writeTo overloads emit Message's part and then the
 * payload as an SSH string. accept hands the message to the dispatcher's onSshMsgIgnore callback
 * and returns that callback's answer.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshMsgIgnore extends Message implements TransportDispatchable {

    public static final int TYPE = 2;

    /**
     * Stored exactly as passed to the constructor, and getData returns this same array reference.
     */
    private final byte[] data;

    private static final String TEXT;

    // decodes the obfuscated text
    static {
        // Each character is XORed with one of five keys picked by its index modulo 5 (index 7
        // takes the case 2 key), and the interned result becomes the string toString returns.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 111;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 85;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        TEXT = new String(chars).intern();
    }

    /**
     * Catches every Exception raised while reading the string, so a failed or truncated read
     * yields a message with an empty payload instead of an error.
     */
    public static SshMsgIgnore readFrom(InputStream in) {
        try {
            return new SshMsgIgnore(SshString.readValue(in));
        } catch (Exception e) {
            return new SshMsgIgnore(new byte[0]);
        }
    }

    /**
     * A null reader fails the precondition first, and any IOException from readStringAsByteArray
     * propagates to the caller.
     */
    public static Message readFrom(SshReader sshReader) throws IOException {
        Preconditions.checkNotNull(sshReader);
        return new SshMsgIgnore(sshReader.readStringAsByteArray());
    }

    /**
     * Only null is rejected, so an empty array is a valid payload and is written as an empty
     * string.
     */
    public SshMsgIgnore(byte[] data) {
        super(TYPE);
        Preconditions.checkNotNull(data);
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        // Message's contribution is written before the payload, and the SshWriter overload below
        // keeps the same order.
        super.writeTo(out);
        SshString.writeValue(data, out);
    }

    @Override
    public void writeTo(SshWriter sshWriter) throws IOException {
        super.writeTo(sshWriter);
        sshWriter.writeString(data);
    }

    /**
     * The boolean comes straight from the dispatcher callback, so its meaning is defined there.
     */
    public boolean accept(TransportMessageDispatcher dispatcher) {
        return dispatcher.onSshMsgIgnore(this);
    }

    @Override
    public String toString() {
        return TEXT;
    }
}
