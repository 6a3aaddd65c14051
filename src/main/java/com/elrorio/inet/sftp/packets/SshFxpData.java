/*
 * Carries a block of file bytes as an SFTP data reply. readFrom parses a request id and then a
 * length-prefixed byte string from the stream, and writeTo emits the superclass header followed by
 * the bytes as one SSH string. It does not implement Dispatchable, so it is not routed through a
 * PacketDispatcher.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpData extends SftpPacket {

    public static final int TYPE = 0x67;

    private final byte[] data;

    public static SftpPacket readFrom(InputStream in, String enc) throws IOException {
        long id = SshUint32.readLongFrom(in);
        byte[] data = SshString.readValue(in);
        return new SshFxpData(id, data);
    }

    /**
     * Used only by readFrom: the bytes pass through the public constructors and are copied whole
     * before the id read off the wire is set.
     */
    private SshFxpData(long id, byte[] data) {
        this(data);
        setId(id);
    }

    public SshFxpData(byte[] data) {
        this(data, 0, data.length);
    }

    /**
     * Copies the slice into a fresh array of exactly length bytes, so later changes to the
     * caller's array don't reach the packet; for example offset 2 and length 3 take data[2..4],
     * and a slice past the array's end makes System.arraycopy throw IndexOutOfBoundsException.
     */
    public SshFxpData(byte[] data, int offset, int length) {
        super(TYPE);
        this.data = new byte[length];
        System.arraycopy(data, offset, this.data, 0, this.data.length);
    }

    public byte[] getData() {
        return data;
    }

    public void writeTo(OutputStream out, String enc) throws IOException {
        super.writeTo(out, enc);
        SshString.writeValue(data, out);
    }

    public String toString() {
         return String.valueOf("");
    }
}
