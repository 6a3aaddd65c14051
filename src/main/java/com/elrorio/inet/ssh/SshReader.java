/*
 * Extends DataInputStream with the SSH wire types. Booleans are single bytes, uint32 values are
 * read into a long, and strings are read as length-prefixed bytes that readString decodes as
 * UTF-8.
 */
package com.elrorio.inet.ssh;

import com.elrorio.inet.ssh.types.SshNameList;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads the SSH data types (RFC 4251, section 5) from a stream; strings as UTF-8.
 */
public class SshReader extends DataInputStream {

    public SshReader(InputStream in) {
        super(in);
    }

    public boolean readBooleanValue() throws IOException {
        // Any non-zero byte counts as true.
        return readUnsignedByte() != 0;
    }

    public long readUint32() throws IOException {
        // The result is a long, so values above 2147483647 stay positive.
        return SshUint32.readLongFrom(this);
    }

    public byte[] readStringAsByteArray() throws IOException {
        return SshString.readValue(this);
    }

    public String readString() throws IOException {
        return new String(readStringAsByteArray(), StandardCharsets.UTF_8);
    }

    public SshNameList readNameList() throws IOException {
        return SshNameList.readFrom(this);
    }
}
