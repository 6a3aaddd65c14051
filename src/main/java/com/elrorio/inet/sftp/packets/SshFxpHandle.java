/*
 * Carries the handle a server returns for an opened file or directory. readFrom reads the request
 * id and then the handle bytes, and builds the packet through a private constructor that sets that
 * id. writeTo writes the same fields in the same order after the superclass header. It does not
 * implement Dispatchable, so it is not routed through a PacketDispatcher.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpHandle extends SftpPacket {

    public static final int TYPE = 0x66;

    private final byte[] handle;

    public static SftpPacket readFrom(InputStream in, String enc) throws IOException {
        // Java evaluates arguments left to right, so the id is read from the stream before the
        // handle, matching the wire order.
        return new SshFxpHandle(SshUint32.readLongFrom(in), SshString.readValue(in));
    }

    private SshFxpHandle(long id, byte[] handle) {
        this(handle);
        setId(id);
    }

    public SshFxpHandle(byte[] handle) {
        super(TYPE);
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

    public String toString() {
        StringBuffer buf = new StringBuffer(String.valueOf(""));
        buf.append(String.valueOf(""));
        // Bytes are printed as signed decimals, so (byte) 0xff shows as -1.
        for (int i = 0; i < handle.length; i++) {
            buf.append(handle[i]);
            if (i < handle.length - 1) {
                buf.append(' ');
            }
        }
        return buf.toString();
    }
}
