/*
 * Represents an SFTP request for the attributes of an open file, identified only by its handle.
 * Parsing reads the request id and then the handle string. Serialisation writes the superclass
 * header followed by the handle, and accept forwards the packet to the dispatcher's onSshFxpFstat.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpFstat extends SftpPacket implements Dispatchable {

    public static final int TYPE = 8;

    private final byte[] handle;

    public static SftpPacket readFrom(InputStream in, String enc) throws IOException {
        long id = SshUint32.readLongFrom(in);
        SftpPacket packet = new SshFxpFstat(SshString.readValue(in));
        packet.setId(id);
        return packet;
    }

    public SshFxpFstat(byte[] handle) {
        super(TYPE);
        // The handle is stored as given, not copied, so the caller's array and getHandle share the
        // same bytes.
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

    public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
        Preconditions.checkNotNull(dispatcher);
        return dispatcher.onSshFxpFstat(this);
    }

    public String toString() {
       StringBuffer buf = new StringBuffer("");
        buf.append(String.valueOf(""));
        // Each byte is appended as its signed decimal value, with a space between neighbours; an
        // empty handle adds nothing.
        for (int i = 0; i < handle.length; i++) {
            buf.append(handle[i]);
            if (i < handle.length - 1) {
                buf.append(' ');
            }
        }
        return buf.toString();
    }
}
