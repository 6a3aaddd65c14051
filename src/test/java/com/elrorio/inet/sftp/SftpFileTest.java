/*
 * Checks how SftpFile derives its path, type, sizes, owner and times from parsed attributes and
 * its parent, how JFilePermissions renders mode bits, and how an unopened client fails. The attrs
 * helper encodes an attribute block with flags 0xf, meaning size, uid/gid, permissions and times
 * in SFTP version 3. It parses that block, so each file is built from wire bytes the way a
 * directory listing builds it. Every file comes from one SftpClient that never completes open.
 */
package com.elrorio.inet.sftp;

import com.elrorio.inet.file.JFilePermissions;
import com.elrorio.inet.file.JFileType;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SftpFileTest {

    private final SftpClient client = new SftpClient();
    private final SftpFile home = client.getFile("/home/u");

    /**
     * Fields follow the flags in protocol order: size as 64 bits, then uid, gid, mode, access time
     * and modification time as 32-bit values.
     */
    private static SftpFileAttributes attrs(int mode, long size) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream data = new DataOutputStream(out);
        data.writeInt(0xf);
        data.writeLong(size);
        data.writeInt(1000);
        data.writeInt(50);
        data.writeInt(mode);
        data.writeInt(1600000000);
        data.writeInt(1700000000);
        return SftpFileAttributes.readFrom(new ByteArrayInputStream(out.toByteArray()), "UTF-8");
    }

    @Test
    void fileAnswersFromItsAttributes() throws IOException {
        // Mode 0100644 is a regular file with rw-r--r--.
        SftpFile file = (SftpFile) client.getFile(home, "a.txt", attrs(0100644, 12));

        assertEquals("/home/u/a.txt", file.getPath());
        assertEquals("a.txt", file.getFilename());
        // The parent is the very instance passed in, not a new lookup.
        assertSame(home, file.getParentFile());
        assertSame(client, file.getFileSystem());
        assertEquals(JFileType.REGULAR, file.getType());
        assertFalse(file.isDirectory());
        assertEquals(12, file.getFilesize());
        // The attributes carry only numeric uid and gid, so owner and group come back as those
        // numbers in text form.
        assertEquals("1000", file.getOwner());
        assertEquals("50", file.getGroup());
        assertEquals("-rw-r--r--", file.getPermission());
        // The access time stays in seconds as sent, while getDate converts the modification time
        // to milliseconds: 1700000000 × 1000.
        assertEquals(1600000000L, file.getAccessTime());
        assertEquals(new Date(1700000000000L), file.getDate());
        assertTrue(file.toString().startsWith("-rw-r--r-- 1000 50 12 "), file.toString());
        assertTrue(file.toString().endsWith("a.txt"));

        // The path joins the parent's path and the name even when the parent is a regular file;
        // the type comes from mode 040755.
        SftpFile dir = (SftpFile) client.getFile(file, "d", attrs(040755, 4096));
        assertEquals("/home/u/a.txt/d", dir.getPath());
        assertTrue(dir.isDirectory());
        assertEquals(JFileType.DIRECTORY, dir.getType());
        // Mode 0120777 marks a symbolic link, and isDirectory goes only by the link's own mode.
        assertFalse(((SftpFile) client.getFile(home, "l", attrs(0120777, 1))).isDirectory(),
                "a link is a directory only by its target");
    }

    @Test
    void permissionsShowSpecialBitsOnTheExecutePlace() {
        // 0104755 sets setuid with owner execute, shown as s; 0103644 sets setgid and sticky
        // without execute, shown as capital S and T.
        assertEquals("-rwsr-xr-x", new JFilePermissions(0104755).toString());
        assertEquals("-rw-r-Sr-T", new JFilePermissions(0103644).toString());
        // 0020666 is a character device, reported as SPECIAL; mode 0 has no type bits and gives
        // UNKNOWN.
        assertEquals(JFileType.SPECIAL, new JFilePermissions(0020666).getType());
        assertEquals(JFileType.UNKNOWN, new JFilePermissions(0).getType());
    }

    @Test
    void operationsSftpLacksAndUnconnectedRequestsFail() throws IOException {
        SftpFile file = (SftpFile) client.getFile(home, "a", attrs(0100644, 1));
        assertThrows(SftpException.class, () -> file.renameTo(home));
        SftpException e = assertThrows(SftpException.class, home::exists);
        // Without a session, the client must raise plain SftpException and not the
        // RequestException subtype, which would read as the server's answer about the file.
        assertFalse(e instanceof RequestException, "a dead session is no answer that the file is missing");
    }

    /**
     * The client frames INIT on the channel stream; the reply is parsed through
     * SftpPacket.readFrom, whose method name is a blank masked string
     * (SftpPacket.java:18, looked up at :36), so every reply fails there.
     */
    @Test
    @Timeout(5)
    void clientSendsInitAndStopsOnTheBlankReaderName() {
        // A VERSION reply: length 5, type 2, version 3.
        byte[] version = {0, 0, 0, 5, 2, 0, 0, 0, 3};
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        assertThrows(SftpException.class, () -> client.open(new ByteArrayInputStream(version), out));
        // Before failing, the client wrote INIT: length 5, type 1, version 3.
        assertArrayEquals(new byte[]{0, 0, 0, 5, 1, 0, 0, 0, 3}, out.toByteArray());
        assertFalse(client.isConnected());
    }
}
