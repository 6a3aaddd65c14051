/*
 * Models an SFTP rename request that carries an old and a new path. readFrom parses the body in
 * wire order: the request id, then the old path, then the new path, each path as an SSH string in
 * the given encoding. writeTo emits the superclass fields and then both paths in that same order,
 * so reading and writing stay symmetric.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpRename extends SftpPacket {

    public static final int TYPE = 18;

    private final String oldPath;
    private final String newPath;

    /**
     * The id comes first on the wire. The old path is read into its own variable so it is always
     * taken before the new path.
     */
    public static SftpPacket readFrom(InputStream in, String enc) throws IOException {
        long id = SshUint32.readLongFrom(in);
        String oldPath = SshString.readValue(in, enc);
        SftpPacket packet = new SshFxpRename(oldPath, SshString.readValue(in, enc));
        packet.setId(id);
        return packet;
    }

    public SshFxpRename(String oldPath, String newPath) {
        super(TYPE);
        // Both paths are rejected when null, so writeTo never has to handle a missing path.
        Preconditions.checkNotNull(oldPath);
        Preconditions.checkNotNull(newPath);
        this.oldPath = oldPath;
        this.newPath = newPath;
    }

    public String getOldPath() {
        return oldPath;
    }

    public String getNewPath() {
        return newPath;
    }

    public void writeTo(OutputStream out, String enc) throws IOException {
        // The superclass fields are written first. The paths must follow in the order readFrom
        // expects.
        super.writeTo(out, enc);
        SshString.writeValue(oldPath, enc, out);
        SshString.writeValue(newPath, enc, out);
    }
}
