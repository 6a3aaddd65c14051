/*
 * Carries the name list of a NAME reply to READDIR or REALPATH: a 32-bit count followed by that
 * many entries, each read and written by SftpName in the same order.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpName extends SftpPacket {

    public static final int TYPE = 104;

    private final SftpName[] names;

    public static SftpPacket readFrom(InputStream in, String enc) throws IOException {
        long id = SshUint32.readLongFrom(in);
        // The array is sized straight from the count, so a reply with a count of 0 gives a
        // zero-length array, the case that realpath checks.
        SftpName[] names = new SftpName[SshUint32.readIntFrom(in)];
        for (int i = 0; i < names.length; i++) {
            names[i] = SftpName.readFrom(in, enc);
        }
        SftpPacket packet = new SshFxpName(names);
        packet.setId(id);
        return packet;
    }

    public SshFxpName(SftpName[] names) {
        super(TYPE);
        Preconditions.checkNotNull(names);
        this.names = names;
    }

    public SftpName[] getNames() {
        return names;
    }

    public void writeTo(OutputStream out, String enc) throws IOException {
        super.writeTo(out, enc);
        // The count written is the array length, matching what readFrom expects.
        SshUint32.writeIntTo(names.length, out);
        for (int i = 0; i < names.length; i++) {
            names[i].writeTo(out, enc);
        }
    }
}
