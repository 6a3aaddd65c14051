/*
 * Represents an SFTP request to change the attributes of a file that is already open and named by
 * its handle. readFrom reads the request id, the handle as a length-prefixed byte string and then
 * the attribute block, in that wire order. writeTo writes the superclass header and then the
 * handle and attributes in the same order, so the two stay symmetric. accept hands the packet to
 * the dispatcher's onSshFxpFsetstat, so the dispatcher picks its handler without type checks.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpFsetstat extends SftpPacket implements Dispatchable {

    public static final int TYPE = 0xa;

    private final byte[] handle;
    private final SftpFileAttributes attrs;

    public static SftpPacket readFrom(InputStream in, String enc) throws IOException {
        long id = SshUint32.readLongFrom(in);
        byte[] handle = SshString.readValue(in);
        SftpFileAttributes attrs = SftpFileAttributes.readFrom(in, enc);
        SftpPacket packet = new SshFxpFsetstat(handle, attrs);
        // The id is set after construction because the constructor takes only the payload fields.
        packet.setId(id);
        return packet;
    }

    public SshFxpFsetstat(byte[] handle, SftpFileAttributes attrs) {
        super(TYPE);
        // Both fields are required, so a packet built here always has a handle and attributes for
        // writeTo to write.
        Preconditions.checkNotNull(handle);
        Preconditions.checkNotNull(attrs);
        this.handle = handle;
        this.attrs = attrs;
    }

    public byte[] getHandle() {
        return handle;
    }

    public SftpFileAttributes getAttrs() {
        return attrs;
    }

    public void writeTo(OutputStream out, String enc) throws IOException {
        super.writeTo(out, enc);
        SshString.writeValue(handle, out);
        attrs.writeTo(out, enc);
    }

    public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
        Preconditions.checkNotNull(dispatcher);
        return dispatcher.onSshFxpFsetstat(this);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(String.valueOf(""));
        buf.append(String.valueOf(""));
        // Handle bytes print as signed decimal values separated by single spaces, with no trailing
        // space; for example {1, -2} becomes "1 -2".
        for (int i = 0; i < handle.length; i++) {
            buf.append(handle[i]);
            if (i < handle.length - 1) {
                buf.append(' ');
            }
        }
        buf.append("").append(attrs);
        return buf.toString();
    }
}
