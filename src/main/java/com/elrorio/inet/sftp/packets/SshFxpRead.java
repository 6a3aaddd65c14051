/*
 * Builds and parses the READ request: a handle, a 64-bit offset and a 32-bit length follow the id.
 * The reply is DATA with at most length bytes, or a STATUS, where end of file is code 1.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.inet.ssh.types.SshUint64;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpRead extends SftpPacket {

    public static final int TYPE = 5;

    private final byte[] handle;
    private final long offset;
    /**
     * The length is an upper bound on the bytes asked for; SftpRandomAccessFile keeps it at 32768
     * or less.
     */
    private final int length;

    public static SftpPacket readFrom(InputStream in, String enc) throws IOException {
        long id = SshUint32.readLongFrom(in);
        byte[] handle = SshString.readValue(in);
        long offset = SshUint64.readLongFrom(in);
        SftpPacket packet = new SshFxpRead(handle, offset, SshUint32.readIntFrom(in));
        packet.setId(id);
        return packet;
    }

    public SshFxpRead(byte[] handle, long offset, int length) {
        super(TYPE);
        Preconditions.checkNotNull(handle);
        this.handle = handle;
        this.offset = offset;
        this.length = length;
    }

    public byte[] getHandle() {
        return handle;
    }

    public long getOffset() {
        return offset;
    }

    public int getLength() {
        return length;
    }

    public void writeTo(OutputStream out, String enc) throws IOException {
        super.writeTo(out, enc);
        SshString.writeValue(handle, out);
        // The offset is 64-bit, so positions past 4 GiB fit, while the length stays 32-bit.
        SshUint64.writeLongTo(offset, out);
        SshUint32.writeIntTo(length, out);
    }
}
