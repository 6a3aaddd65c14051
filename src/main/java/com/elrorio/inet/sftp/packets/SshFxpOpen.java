/*
 * Builds and parses the OPEN request: the path, the open flags and the initial attributes follow
 * the id in that order, and the server answers with a HANDLE or a STATUS. The flag constants are
 * SFTP version 3 bits that are ORed together.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpOpen extends SftpPacket {

    public static final int TYPE = 3;

    /**
     * Example: read-only with create is 0x1|0x8 = 0x9.
     */
    public static final int READ = 0x1;
    public static final int WRITE = 0x2;
    public static final int CREAT = 0x8;
    public static final int TRUNC = 0x10;

    private final String path;
    private final int pflags;
    private final SftpFileAttributes attrs;

    public static SftpPacket readFrom(InputStream in, String enc) throws IOException {
        long id = SshUint32.readLongFrom(in);
        String path = SshString.readValue(in, enc);
        int pflags = SshUint32.readIntFrom(in);
        // The attributes are parsed last because their length depends on their own flag word.
        SftpPacket packet = new SshFxpOpen(path, pflags, SftpFileAttributes.readFrom(in, enc));
        packet.setId(id);
        return packet;
    }

    public SshFxpOpen(String path, int pflags, SftpFileAttributes attrs) {
        super(TYPE);
        Preconditions.checkNotNull(path);
        Preconditions.checkNotNull(attrs);
        this.path = path;
        this.pflags = pflags;
        this.attrs = attrs;
    }

    public String getPath() {
        return path;
    }

    public int getPflags() {
        return pflags;
    }

    public SftpFileAttributes getAttrs() {
        return attrs;
    }

    public void writeTo(OutputStream out, String enc) throws IOException {
        super.writeTo(out, enc);
        // The path is encoded with enc, the same charset readFrom decodes it with.
        SshString.writeValue(path, enc, out);
        SshUint32.writeIntTo(pflags, out);
        attrs.writeTo(out, enc);
    }
}
