/*
 * Extends DataOutputStream with the SSH wire types: booleans as single bytes, uint32 from a long,
 * and strings as length-prefixed bytes, with text encoded as UTF-8.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writes the SSH data types (RFC 4251, section 5) to a stream; strings as UTF-8.
 */
public class SshWriter extends DataOutputStream {

    public SshWriter(OutputStream out) {
        super(out);
    }

    public void writeBooleanValue(boolean value) throws IOException {
        // true is written as 1 and false as 0.
        writeByte(value ? 1 : 0);
    }

    public void writeUint32(long value) throws IOException {
        SshUint32.writeLongTo(value, this);
    }

    public void writeString(byte[] value) throws IOException {
        SshString.writeValue(value, this);
    }

    public void writeString(String value) throws IOException {
        // The text is encoded as UTF-8 and then written with its length prefix.
        writeString(value.getBytes(StandardCharsets.UTF_8));
    }
}
