/*
 * Round-trips each SFTP request and reply packet through its writeTo and its static readFrom, and
 * checks attribute blocks, including extended pairs and change tracking. roundTrip gives the
 * packet id 42, writes it, and checks that the first byte is getType with no length prefix before
 * it. It then hands the rest to the class's reader, which must consume it exactly. So writeTo
 * emits the type and then the body, while readFrom starts just after the type. fullAttributes
 * supplies an attribute block with every group present.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.file.JFilePermissions;
import com.elrorio.inet.sftp.SftpPacket;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class SftpPacketsTest {

    private static final String CHARSET = "UTF-8";
    private static final byte[] HANDLE = {7, 8, 9};

    /**
     * Lets each class's static readFrom be passed as a method reference to one helper.
     */
    interface Reader {
        SftpPacket read(InputStream in, String charset) throws IOException;
    }

    /** Writes the packet, checks its type byte and reads the rest back with the class's own reader. */
    private static <T extends SftpPacket> T roundTrip(SftpPacket packet, Reader reader) throws IOException {
        // The fixed id lets callers confirm it survived, as the Rmdir, Stat, Lstat and Fsetstat
        // checks do.
        packet.setId(42);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        packet.writeTo(out, CHARSET);
        ByteArrayInputStream in = new ByteArrayInputStream(out.toByteArray());
        assertEquals(packet.getType(), in.read());
        @SuppressWarnings("unchecked")
        T read = (T) reader.read(in, CHARSET);
        // Leftover bytes would mean writeTo wrote fields that readFrom ignores, or that the reader
        // stopped early.
        assertEquals(0, in.available(), "all bytes read");
        assertEquals(packet.getType(), read.getType());
        return read;
    }

    private static SftpFileAttributes fullAttributes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        // Flags: the four basic groups plus the extended bit 0x80000000. Size, uid, gid,
        // permissions, access time and modification time follow, then the count of extended pairs
        // (1), each pair a length-prefixed type and length-prefixed data.
        data.writeInt(0x8000000f);
        data.writeLong(1234567890123L);
        data.writeInt(1000);
        data.writeInt(100);
        data.writeInt(0100644);
        // As a Java int this value is negative, so it tests unsigned reading.
        data.writeInt(0xfffffff0);
        data.writeInt(1700000000);
        data.writeInt(1);
        data.writeInt(3);
        data.write(new byte[]{'e', 'x', 't'});
        data.writeInt(2);
        data.write(new byte[]{1, 2});
        return SftpFileAttributes.readFrom(new ByteArrayInputStream(out.toByteArray()), CHARSET);
    }

    @Test
    void attributesCarryEveryGroupAndWriteBackAsRead() throws IOException {
        SftpFileAttributes attrs = fullAttributes();
        assertEquals(1234567890123L, attrs.getSize());
        assertEquals(1000, attrs.getUid());
        assertEquals(100, attrs.getGid());
        assertEquals("-rw-r--r--", attrs.getPermissions().toString());
        // Read as unsigned, 0xfffffff0 gives 4294967280 and not -16.
        assertEquals(0xfffffff0L, attrs.getAtime(), "uint32 times are unsigned");
        assertEquals(1700000000L, attrs.getMtime());

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        attrs.writeTo(out, CHARSET);
        ByteArrayOutputStream again = new ByteArrayOutputStream();
        // Writing, reading and writing again must give identical bytes, so reader and writer agree
        // on every group, including the extended pair.
        SftpFileAttributes.readFrom(new ByteArrayInputStream(out.toByteArray()), CHARSET).writeTo(again, CHARSET);
        assertArrayEquals(out.toByteArray(), again.toByteArray());
    }

    @Test
    void setstatSendsOnlyTheChangedGroupsNeverTheSize() throws IOException {
        SftpFileAttributes attrs = fullAttributes();
        // Freshly parsed attributes carry no changes, so getChanges has flags 0.
        assertEquals(0, attrs.getChanges().getFlags());

        attrs.setUid(0);
        attrs.setPermissions(new JFilePermissions(040700));
        SftpFileAttributes changes = attrs.getChanges();
        // Only the changed groups are flagged; gid 100 still travels because uid and gid share one
        // group.
        assertEquals(SftpFileAttributes.UIDGID | SftpFileAttributes.PERMISSIONS, changes.getFlags());
        assertEquals(100, changes.getGid());

        SshFxpSetstat read = roundTrip(new SshFxpSetstat("/d", changes), SshFxpSetstat::readFrom);
        // With the size group unflagged, no size is written, and it reads back as 0 instead of
        // 1234567890123.
        assertEquals(0, read.getAttrs().getSize());
        // Mode 040700 sets the directory type, shown as the leading d.
        assertEquals("drwx------", read.getAttrs().getPermissions().toString());
    }

    @Test
    void requestPacketsRoundTrip() throws IOException {
        SshFxpOpen open = roundTrip(new SshFxpOpen("/a b", SshFxpOpen.WRITE | SshFxpOpen.CREAT, new SftpFileAttributes()),
                SshFxpOpen::readFrom);
        assertEquals(42, open.getId());
        assertEquals("/a b", open.getPath());
        assertEquals(SshFxpOpen.WRITE | SshFxpOpen.CREAT, open.getPflags());

        // An offset of 1L << 33 = 8589934592 exceeds the int range, so it checks that the offset
        // is carried as 64 bits.
        SshFxpRead read = roundTrip(new SshFxpRead(HANDLE, 1L << 33, 32768), SshFxpRead::readFrom);
        assertArrayEquals(HANDLE, read.getHandle());
        assertEquals(1L << 33, read.getOffset());
        assertEquals(32768, read.getLength());

        SshFxpWrite write = roundTrip(new SshFxpWrite(HANDLE, 5, new byte[]{1, 2}), SshFxpWrite::readFrom);
        assertEquals(5, write.getOffset());
        assertArrayEquals(new byte[]{1, 2}, write.getData());

        // é takes two bytes in UTF-8, so the string length prefix must count bytes; counting
        // characters would leave a byte unread, and roundTrip would catch that.
        SshFxpRename rename = roundTrip(new SshFxpRename("/x", "/\u00e9"), SshFxpRename::readFrom);
        assertEquals("/x", rename.getOldPath());
        assertEquals("/\u00e9", rename.getNewPath());

        assertArrayEquals(HANDLE, ((SshFxpClose) roundTrip(new SshFxpClose(HANDLE), SshFxpClose::readFrom)).getHandle());
        assertArrayEquals(HANDLE, ((SshFxpReaddir) roundTrip(new SshFxpReaddir(HANDLE), SshFxpReaddir::readFrom)).getHandle());
        assertArrayEquals(HANDLE, ((SshFxpFstat) roundTrip(new SshFxpFstat(HANDLE), SshFxpFstat::readFrom)).getHandle());
        assertEquals("/o", ((SshFxpOpendir) roundTrip(new SshFxpOpendir("/o"), SshFxpOpendir::readFrom)).getPath());
        assertEquals(".", ((SshFxpRealpath) roundTrip(new SshFxpRealpath("."), SshFxpRealpath::readFrom)).getPath());
        assertEquals("/r", ((SshFxpRemove) roundTrip(new SshFxpRemove("/r"), SshFxpRemove::readFrom)).getFileName());
        // These three packets are only checked for the id and the type byte.
        assertEquals(42, roundTrip(new SshFxpRmdir("/r"), SshFxpRmdir::readFrom).getId());
        assertEquals(42, roundTrip(new SshFxpStat("/s"), SshFxpStat::readFrom).getId());
        assertEquals(42, roundTrip(new SshFxpLstat("/s"), SshFxpLstat::readFrom).getId());
        assertEquals("/m", ((SshFxpMkdir) roundTrip(new SshFxpMkdir("/m", new SftpFileAttributes()),
                SshFxpMkdir::readFrom)).getPath());
        assertEquals(42, roundTrip(new SshFxpFsetstat(HANDLE, new SftpFileAttributes()), SshFxpFsetstat::readFrom).getId());
        assertEquals(3, ((SshFxpInit) roundTrip(new SshFxpInit(3), SshFxpInit::readFrom)).getVersion());
    }

    @Test
    void replyPacketsRoundTrip() throws IOException {
        assertEquals(2, ((SshFxpStatus) roundTrip(new SshFxpStatus(2), SshFxpStatus::readFrom)).getCode());
        assertArrayEquals(HANDLE, ((SshFxpHandle) roundTrip(new SshFxpHandle(HANDLE), SshFxpHandle::readFrom)).getHandle());
        assertArrayEquals(HANDLE, ((SshFxpData) roundTrip(new SshFxpData(HANDLE), SshFxpData::readFrom)).getData());
        assertEquals(1234567890123L, ((SshFxpAttrs) roundTrip(new SshFxpAttrs(fullAttributes()),
                SshFxpAttrs::readFrom)).getAttrs().getSize());

        // The second name has a non-ASCII file name, an empty long name and attributes with no
        // flags, covering zero-length fields.
        SftpName[] names = {
                new SftpName("a".getBytes(StandardCharsets.UTF_8), "-rw a".getBytes(StandardCharsets.UTF_8), fullAttributes()),
                new SftpName("\u00fc".getBytes(StandardCharsets.UTF_8), new byte[0], new SftpFileAttributes())};
        SshFxpName name = roundTrip(new SshFxpName(names), SshFxpName::readFrom);
        assertEquals(2, name.getNames().length);
        // getFileName decodes the stored raw bytes with the charset it is given.
        assertEquals("a", name.getNames()[0].getFileName(CHARSET));
        assertEquals(100, name.getNames()[0].getAttrs().getGid());
        assertEquals("\u00fc", name.getNames()[1].getFileName(CHARSET));

        // The extension map keys the extension name to its raw data bytes, which must come back
        // unchanged.
        SshFxpVersion version = roundTrip(new SshFxpVersion(3,
                Collections.singletonMap("posix-rename@openssh.com", new byte[]{'1'})), SshFxpVersion::readFrom);
        assertEquals(3, version.getVersion());
        assertArrayEquals(new byte[]{'1'}, (byte[]) version.getExtensions().get("posix-rename@openssh.com"));
    }

    @Test
    void truncatedPacketFails() {
        // readFrom starts after the type, so these bytes are id 1 followed by only two of the four
        // bytes in the handle's length, and the read must fail.
        byte[] cut = {0, 0, 0, 1, 0, 0};
        assertThrows(IOException.class, () -> SshFxpRead.readFrom(new ByteArrayInputStream(cut), CHARSET));
    }
}
