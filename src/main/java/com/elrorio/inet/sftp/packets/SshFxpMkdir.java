/*
 * Represents an SFTP request to create a directory at a path with an initial set of attributes.
 * The wire layout is the request id, then the path string encoded with enc, then the attribute
 * block. readFrom and writeTo follow that same order, and accept routes the packet to the
 * dispatcher's onSshFxpMkdir.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpMkdir extends SftpPacket implements Dispatchable {

    public static final int TYPE = 0xe;

    private final String path;
    private final SftpFileAttributes attrs;

    public static SftpPacket readFrom(InputStream in, String enc) throws IOException {
        long id = SshUint32.readLongFrom(in);
        // Arguments are evaluated left to right, so the path is read before the attributes;
        // swapping them would misparse the stream.
        SftpPacket packet = new SshFxpMkdir(SshString.readValue(in, enc), SftpFileAttributes.readFrom(in, enc));
        packet.setId(id);
        return packet;
    }

    public SshFxpMkdir(String path, SftpFileAttributes attrs) {
        super(TYPE);
        // Both must be non-null, since writeTo writes each of them without a further check.
        Preconditions.checkNotNull(path);
        Preconditions.checkNotNull(attrs);
        this.path = path;
        this.attrs = attrs;
    }

    public String getPath() {
        return path;
    }

    public SftpFileAttributes getAttrs() {
        return attrs;
    }

    public void writeTo(OutputStream out, String enc) throws IOException {
        super.writeTo(out, enc);
        SshString.writeValue(path, enc, out);
        // Attributes are written last, after the path, to match the order readFrom reads them in.
        attrs.writeTo(out, enc);
    }

    public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
        Preconditions.checkNotNull(dispatcher);
        return dispatcher.onSshFxpMkdir(this);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(String.valueOf(""));
        buf.append(String.valueOf("")).append(path);
        buf.append("").append(attrs);
        return buf.toString();
    }
}
