/*
 * Builds and parses the CLOSE request that releases a file or directory handle. The handle is an
 * opaque byte string, written with its length after the header that SftpPacket.writeTo emits, and
 * readFrom reads it back after the id.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpClose extends SftpPacket {

    public static final int TYPE = 4;

    private final byte[] handle;

    public static SftpPacket readFrom(InputStream in, String enc) throws IOException {
        long id = SshUint32.readLongFrom(in);
        SftpPacket packet = new SshFxpClose(SshString.readValue(in));
        packet.setId(id);
        return packet;
    }

    public SshFxpClose(byte[] handle) {
        super(TYPE);
        // The handle is checked for null at construction, so writeTo always has bytes to send.
        Preconditions.checkNotNull(handle);
        this.handle = handle;
    }

    public byte[] getHandle() {
        return handle;
    }

    public void writeTo(OutputStream out, String enc) throws IOException {
        super.writeTo(out, enc);
        SshString.writeValue(handle, out);
    }
}
