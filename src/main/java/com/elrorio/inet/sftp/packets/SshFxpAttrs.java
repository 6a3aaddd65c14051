/*
 * Wraps an attribute block as the ATTRS reply to STAT and LSTAT. readFrom parses the body after
 * the type byte, request id first; writeTo appends the attributes after what SftpPacket.writeTo
 * emits.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpAttrs extends SftpPacket {

    public static final int TYPE = 105;

    private final SftpFileAttributes attrs;

    public static SftpPacket readFrom(InputStream in, String enc) throws IOException {
        // The id comes first and is set on the packet, so request can compare it with the id it
        // sent.
        long id = SshUint32.readLongFrom(in);
        SftpPacket packet = new SshFxpAttrs(SftpFileAttributes.readFrom(in, enc));
        packet.setId(id);
        return packet;
    }

    public SshFxpAttrs(SftpFileAttributes attrs) {
        super(TYPE);
        Preconditions.checkNotNull(attrs);
        this.attrs = attrs;
    }

    public SftpFileAttributes getAttrs() {
        return attrs;
    }

    public void writeTo(OutputStream out, String enc) throws IOException {
        super.writeTo(out, enc);
        attrs.writeTo(out, enc);
    }
}
