/*
 * Builds and parses the OPENDIR request, whose body is the id and the directory path; the server
 * answers with a HANDLE that READDIR and CLOSE then use.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpOpendir extends SftpPacket {

    public static final int TYPE = 11;

    private final String path;

    public static SftpPacket readFrom(InputStream in, String enc) throws IOException {
        long id = SshUint32.readLongFrom(in);
        // The path is decoded with enc, so both ends must agree on the charset for names to
        // round-trip.
        SftpPacket packet = new SshFxpOpendir(SshString.readValue(in, enc));
        packet.setId(id);
        return packet;
    }

    public SshFxpOpendir(String path) {
        super(TYPE);
        Preconditions.checkNotNull(path);
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void writeTo(OutputStream out, String enc) throws IOException {
        super.writeTo(out, enc);
        SshString.writeValue(path, enc, out);
    }
}
