/*
 * Represents the SFTP version negotiation packet, which carries only a protocol version. Unlike
 * the request packets here, it has no request id. readFrom reads just a uint32 version, and
 * writeTo writes the type byte and the version itself instead of calling the superclass writer.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpInit extends SftpPacket implements Dispatchable {

    public static final int TYPE = 1;

    private final int version;

    public static SftpPacket readFrom(InputStream in, String enc) throws IOException {
        return new SshFxpInit(SshUint32.readIntFrom(in));
    }

    public SshFxpInit(int version) {
        super(TYPE);
        this.version = version;
    }

    public int getVersion() {
        return version;
    }

    public void writeTo(OutputStream out, String enc) throws IOException {
        Preconditions.checkNotNull(out);
        // Writing the header by hand keeps any id out of the output, so what is written matches
        // what readFrom expects to read.
        SshByte.writeIntTo(type, out);
        SshUint32.writeIntTo(version, out);
    }

    public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
        Preconditions.checkNotNull(dispatcher);
        return dispatcher.onSshFxpInit(this);
    }

    public String toString() {
        return String.valueOf("") + version;
    }
}
