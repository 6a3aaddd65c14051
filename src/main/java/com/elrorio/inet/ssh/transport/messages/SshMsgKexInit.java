/*
 * Holds a key exchange init message: a random 16-byte cookie, ten algorithm name lists in protocol
 * order and the first-packet-follows flag. A locally made message starts with empty lists that the
 * setters fill, and writeTo encodes it field by field. A message parsed by readFrom keeps its raw
 * bytes and writes them back unchanged until a setter replaces a list. That drops the raw copy and
 * switches writeTo to re-encoding.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshNameList;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.Arrays;

/**
 * SSH_MSG_KEXINIT (RFC 4253, section 7.1). A message read from the peer writes back
 * byte for byte as it came, because both KEXINITs enter the exchange hash.
 */
public class SshMsgKexInit extends Message {

    public static final int TYPE = 20;

    private final byte[] cookie = new byte[16];
    private final SshNameList[] lists = new SshNameList[10];
    private boolean firstKexPacketFollows;
    /**
     * The raw body of a message read from the peer: everything after what Message.writeTo writes.
     * It is null for a locally built or modified message.
     */
    private byte[] received;

    public SshMsgKexInit() {
        super(TYPE);
        new SecureRandom().nextBytes(cookie);
        for (int i = 0; i < lists.length; i++)
            lists[i] = new SshNameList(new String[0]);
    }

    public static SshMsgKexInit readFrom(InputStream in) throws IOException {
        Preconditions.checkNotNull(in);
        // The constructor's fresh cookie is overwritten by the parsed one below.
        SshMsgKexInit message = new SshMsgKexInit();
        // Takes every remaining byte, so the stream must end with this message. Bytes after the
        // reserved field are kept and written back too.
        message.received = in.readAllBytes();
        InputStream data = new ByteArrayInputStream(message.received);
        // A body shorter than 16 bytes fails here; an empty body makes read return -1, which also
        // differs from 16.
        if (data.read(message.cookie) != message.cookie.length)
            throw new IOException("short KEXINIT");
        for (int i = 0; i < message.lists.length; i++)
            message.lists[i] = SshNameList.readFrom(data);
        message.firstKexPacketFollows = SshByte.readIntFrom(data) != 0;
        // The reserved uint32 is read and discarded.
        SshUint32.readLongFrom(data);
        return message;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        // A peer's message goes out byte for byte, so the exchange hash input matches what the
        // peer computed.
        if (received != null) {
            out.write(received);
            return;
        }
        out.write(cookie);
        for (SshNameList list : lists)
            list.writeTo(out);
        SshByte.writeIntTo(firstKexPacketFollows ? 1 : 0, out);
        // The reserved field, always zero.
        SshUint32.writeIntTo(0, out);
    }

    /**
     * The index order follows the message layout: kex, host key, then encryption, MAC, compression
     * and language, each with client-to-server before server-to-client.
     */
    public SshNameList getKexAlgorithms() { return lists[0]; }
    public void setKexAlgorithms(SshNameList names) { set(0, names); }
    public SshNameList getServerHostKeyAlgorithms() { return lists[1]; }
    public void setServerHostKeyAlgorithms(SshNameList names) { set(1, names); }
    public SshNameList getClientServerEncryptionAlgorithms() { return lists[2]; }
    public void setClientServerEncryptionAlgorithms(SshNameList names) { set(2, names); }
    public SshNameList getServerClientEncryptionAlgorithms() { return lists[3]; }
    public void setServerClientEncryptionAlgorithms(SshNameList names) { set(3, names); }
    public SshNameList getClientServerMacAlgorithms() { return lists[4]; }
    public void setClientServerMacAlgorithms(SshNameList names) { set(4, names); }
    public SshNameList getServerClientMacAlgorithms() { return lists[5]; }
    public void setServerClientMacAlgorithms(SshNameList names) { set(5, names); }
    public SshNameList getClientServerCompressionAlgorithms() { return lists[6]; }
    public void setClientServerCompressionAlgorithms(SshNameList names) { set(6, names); }
    public SshNameList getServerClientCompressionAlgorithms() { return lists[7]; }
    public void setServerClientCompressionAlgorithms(SshNameList names) { set(7, names); }
    public SshNameList getClientServerLanguages() { return lists[8]; }
    public void setClientServerLanguages(SshNameList names) { set(8, names); }
    public SshNameList getServerClientLanguages() { return lists[9]; }
    public void setServerClientLanguages(SshNameList names) { set(9, names); }

    private void set(int index, SshNameList names) {
        Preconditions.checkNotNull(names);
        lists[index] = names;
        // Any change invalidates the raw copy, so writeTo re-encodes from the fields.
        received = null;
    }

    @Override
    public String toString() {
        return "KEXINIT " + Arrays.toString(lists);
    }
}
