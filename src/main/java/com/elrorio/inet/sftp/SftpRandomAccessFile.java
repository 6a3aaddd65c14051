/*
 * Gives random access to a remote file through one SFTP handle. The constructor opens the file
 * with SftpClient.open; read and write send requests at the current pointer and advance it by the
 * bytes moved; close releases the handle. The pointer lives only in this object, and seek changes
 * it without contacting the server.
 */
package com.elrorio.inet.sftp;

import com.elrorio.inet.file.JAcl;
import com.elrorio.inet.file.JFileOpenFlags;
import com.elrorio.inet.file.JRandomAccessFile;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.packets.SshFxpOpen;
import com.elrorio.util.Checks;

/**
 * An open remote file, read and written at a file pointer through its SFTP
 * handle.
 */
public class SftpRandomAccessFile implements JRandomAccessFile
{
    /** The largest data a READ asks for or a WRITE carries. */
    public static final int MAX_BLOCK = 32768;

    private final SftpClient client;
    private final byte[] handle;
    private long pointer = 0;

    public SftpRandomAccessFile(SftpFile file, JFileOpenFlags flags, JAcl.Mask mask)
        throws SftpException
    {
        Checks.notNull(file);

        this.client = file.client;
        // Empty attributes carry flags 0, so the OPEN request sends no attribute groups.
        this.handle = client.open(file.getPath(), toPflags(flags, mask), new SftpFileAttributes());
    }

    static int toPflags(JFileOpenFlags flags, JAcl.Mask mask)
    {
        int pflags = 0;

        if (mask.contains(JAcl.Mask.READ_DATA))
        {
            pflags |= SshFxpOpen.READ;
        }
        if (mask.contains(JAcl.Mask.WRITE_DATA))
        {
            pflags |= SshFxpOpen.WRITE;
        }

        // Example: a read-and-write mask with CREATE_TRUNCATE gives 0x1|0x2|0x8|0x10 = 0x1b; other
        // flag values add no creation bits.
        switch (flags)
        {
            case OPEN_OR_CREATE:
                return pflags | SshFxpOpen.CREAT;
            case CREATE_TRUNCATE:
                return pflags | SshFxpOpen.CREAT | SshFxpOpen.TRUNC;
            default:
                return pflags;
        }
    }

    public int read(byte[] b, int off, int len)
        throws SftpException
    {
        // Each call sends one request capped at MAX_BLOCK: asking for 100000 bytes requests 32768,
        // and the server may return fewer.
        byte[] data = client.read(handle, pointer, Math.min(len, MAX_BLOCK));

        if (data == null)
        {
            return -1;
        }

        System.arraycopy(data, 0, b, off, data.length);
        pointer += data.length;

        return data.length;
    }

    public void write(byte[] b, int off, int len)
        throws SftpException
    {
        // Example: 70000 bytes go out as 32768, 32768 and 4464 bytes, at pointer, pointer+32768
        // and pointer+65536, and each block is acknowledged before the next is sent.
        while (len > 0)
        {
            int n = Math.min(len, MAX_BLOCK);
            byte[] data = new byte[n];
            System.arraycopy(b, off, data, 0, n);

            client.write(handle, pointer, data);

            pointer += n;
            off += n;
            len -= n;
        }
    }

    public void seek(long position)
    {
        pointer = position;
    }

    public void close()
        throws SftpException
    {
        client.close(handle);
    }
}
