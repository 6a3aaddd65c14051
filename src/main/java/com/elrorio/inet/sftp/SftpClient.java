/*
 * Runs a blocking SFTP version 3 session. Either connect or open sets the input and output
 * streams; after that, every file operation builds a request packet and passes it to request,
 * which numbers it, frames it in send and waits in receive for the single reply. The reply is then
 * checked by expect, checkOk or isEof, and any answer a method cannot use becomes a
 * RequestException carrying the packet. The streams, request counter and charset are shared by all
 * calls, and request is synchronized, so only one request is outstanding at a time. Once
 * disconnect or a failed open clears the streams, every request fails with "not connected".
 */
package com.elrorio.inet.sftp;

import com.elrorio.inet.file.JFile;
import com.elrorio.inet.file.JFileSystem;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.packets.SftpName;
import com.elrorio.inet.sftp.packets.SshFxpAttrs;
import com.elrorio.inet.sftp.packets.SshFxpClose;
import com.elrorio.inet.sftp.packets.SshFxpData;
import com.elrorio.inet.sftp.packets.SshFxpHandle;
import com.elrorio.inet.sftp.packets.SshFxpInit;
import com.elrorio.inet.sftp.packets.SshFxpLstat;
import com.elrorio.inet.sftp.packets.SshFxpMkdir;
import com.elrorio.inet.sftp.packets.SshFxpName;
import com.elrorio.inet.sftp.packets.SshFxpOpen;
import com.elrorio.inet.sftp.packets.SshFxpOpendir;
import com.elrorio.inet.sftp.packets.SshFxpRead;
import com.elrorio.inet.sftp.packets.SshFxpReaddir;
import com.elrorio.inet.sftp.packets.SshFxpRealpath;
import com.elrorio.inet.sftp.packets.SshFxpRemove;
import com.elrorio.inet.sftp.packets.SshFxpRename;
import com.elrorio.inet.sftp.packets.SshFxpRmdir;
import com.elrorio.inet.sftp.packets.SshFxpSetstat;
import com.elrorio.inet.sftp.packets.SshFxpStat;
import com.elrorio.inet.sftp.packets.SshFxpStatus;
import com.elrorio.inet.sftp.packets.SshFxpVersion;
import com.elrorio.inet.sftp.packets.SshFxpWrite;
import com.elrorio.inet.ssh.SessionChannel;
import com.elrorio.inet.ssh.SshClient;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.inet.ssh.util.SshParameters;
import com.elrorio.util.Checks;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * An SFTP version 3 client on the input and output streams of an SSH
 * channel. Each request waits for its reply.
 */
public class SftpClient implements JFileSystem
{
    public static final int VERSION = 3;

    private static final String SUBSYSTEM = "sftp";

    /**
     * Status codes of SSH_FXP_STATUS that this client tells apart; any other code ends in a
     * RequestException through checkOk or expect.
     */
    private static final int STATUS_OK = 0;
    private static final int STATUS_EOF = 1;
    private static final int STATUS_NO_SUCH_FILE = 2;
    private static final int STATUS_PERMISSION_DENIED = 3;

    /**
     * Maps the type byte of a reply to the packet class that parses its body; receive rejects any
     * byte missing here, including request types.
     */
    private static final Map<Integer, Class> REPLIES = new HashMap<Integer, Class>();

    static
    {
        REPLIES.put(SshFxpVersion.TYPE, SshFxpVersion.class);
        REPLIES.put(SshFxpStatus.TYPE, SshFxpStatus.class);
        REPLIES.put(SshFxpHandle.TYPE, SshFxpHandle.class);
        REPLIES.put(SshFxpData.TYPE, SshFxpData.class);
        REPLIES.put(SshFxpName.TYPE, SshFxpName.class);
        REPLIES.put(SshFxpAttrs.TYPE, SshFxpAttrs.class);
    }

    private SshClient ssh;
    private SessionChannel channel;
    private DataInputStream in;
    private OutputStream out;
    /**
     * Encoding for paths and names in both directions; a change applies to every packet sent or
     * parsed afterwards.
     */
    private String charset = StandardCharsets.UTF_8.name();
    /**
     * Counter behind request ids; only request changes it, and each id is its low 32 bits.
     */
    private long requestId = 0;

    /**
     * Logs in over SSH, starts the SFTP subsystem on a session channel and
     * opens the SFTP session on it.
     */
    public void connect(SshParameters parameters)
        throws IOException
    {
        Checks.notNull(parameters);

        // The client is stored in the field only after login succeeds, so a later failure can be
        // undone by disconnect.
        SshClient ssh = new SshClient(parameters);
        ssh.connect();
        this.ssh = ssh;

        try
        {
            channel = ssh.openSubsystem(SUBSYSTEM);
            open(channel.getInputStream(), channel.getOutputStream());
        }
        catch (IOException e)
        {
            // Closes the channel and the SSH connection, so a failed subsystem start or INIT
            // exchange leaves nothing open.
            disconnect();
            throw e;
        }
    }

    public boolean isConnected()
    {
        // ssh stays null when open was called directly on the caller's streams; in that case only
        // the streams decide.
        return out != null && (ssh == null || ssh.isConnected());
    }

    public synchronized void disconnect()
    {
        in = null;
        // Clearing the streams first makes any later request throw "not connected", even if
        // closing the channel fails.
        out = null;

        try
        {
            if (channel != null)
            {
                channel.close();
            }
        }
        catch (IOException ignored)
        {
        }
        finally
        {
            // Runs whether or not the channel close threw, so the SSH connection is always
            // dropped.
            channel = null;

            if (ssh != null)
            {
                ssh.disconnect();
                ssh = null;
            }
        }
    }

    /**
     * Starts the SFTP session on the streams of a channel: sends INIT and
     * reads the server's VERSION.
     */
    public synchronized void open(InputStream in, OutputStream out)
        throws SftpException
    {
        Checks.notNull(in);
        Checks.notNull(out);

        // The streams are set before INIT because send and receive read them from these fields.
        this.in = new DataInputStream(in);
        this.out = out;

        try
        {
            // INIT carries no request id; the only accepted answer is a VERSION packet, and
            // anything else becomes a RequestException.
            send(new SshFxpInit(VERSION));

            SftpPacket reply = receive();

            if (!(reply instanceof SshFxpVersion))
            {
                throw unexpected(reply);
            }
        }
        catch (SftpException e)
        {
            // Clearing the streams again makes isConnected report false and makes requests fail
            // instead of reusing a half-opened session.
            this.in = null;
            this.out = null;
            throw e;
        }
    }

    public String getCharset()
    {
        return charset;
    }

    public void setCharset(String charset)
    {
        Checks.notNull(charset);

        this.charset = charset;
    }

    public SftpFile getFile(String path)
    {
        return new SftpFile(path, this);
    }

    public JFile getFile(SftpFile parent, String name, SftpFileAttributes attrs)
    {
        return new SftpFile(parent, name, attrs, this);
    }

    public String realpath(String path)
        throws SftpException
    {
        // Only the first name is used; an empty NAME list throws an SftpException whose message is
        // the path.
        SftpName[] names = expect(request(new SshFxpRealpath(path)), SshFxpName.class).getNames();

        if (names.length == 0)
        {
            throw new SftpException(path);
        }

        return names[0].getFileName(charset);
    }

    public SftpFileAttributes lstat(String path)
        throws SftpException
    {
        return expect(request(new SshFxpLstat(path)), SshFxpAttrs.class).getAttrs();
    }

    public SftpFileAttributes stat(String path)
        throws SftpException
    {
        return expect(request(new SshFxpStat(path)), SshFxpAttrs.class).getAttrs();
    }

    /**
     * Sends the groups of <code>attrs</code> that were changed.
     */
    public void setStat(String path, SftpFileAttributes attrs)
        throws SftpException
    {
        // Example: attributes read by stat with SIZE and PERMISSIONS, then given new permissions,
        // go out with only the PERMISSIONS group, so the size is never sent back.
        checkOk(request(new SshFxpSetstat(path, attrs.getChanges())));
    }

    public void mkdir(String path, SftpFileAttributes attrs)
        throws SftpException
    {
        // Unlike setStat, mkdir sends every group set in attrs.
        checkOk(request(new SshFxpMkdir(path, attrs)));
    }

    public void remove(String path)
        throws SftpException
    {
        checkOk(request(new SshFxpRemove(path)));
    }

    public void rmdir(String path)
        throws SftpException
    {
        checkOk(request(new SshFxpRmdir(path)));
    }

    public void rename(String oldPath, String newPath)
        throws SftpException
    {
        checkOk(request(new SshFxpRename(oldPath, newPath)));
    }

    public byte[] opendir(String path)
        throws SftpException
    {
        // The handle is opaque bytes that readdir and close take back.
        return expect(request(new SshFxpOpendir(path)), SshFxpHandle.class).getHandle();
    }

    /**
     * Returns the next names of an open directory, or <code>null</code> at its end.
     */
    public SftpName[] readdir(byte[] handle)
        throws SftpException
    {
        SftpPacket reply = request(new SshFxpReaddir(handle));

        // The end of the listing arrives as STATUS code 1; any other status falls through to
        // expect and throws.
        if (isEof(reply))
        {
            return null;
        }

        return expect(reply, SshFxpName.class).getNames();
    }

    /**
     * Opens a file with the SSH_FXF_* flags of {@link SshFxpOpen}.
     */
    public byte[] open(String path, int pflags, SftpFileAttributes attrs)
        throws SftpException
    {
        SftpPacket reply = request(new SshFxpOpen(path, pflags, attrs));

        if (reply instanceof SshFxpStatus)
        {
            // Codes 2 and 3 become typed exceptions naming the path; other status codes fall
            // through to expect, which throws a RequestException carrying the reply.
            switch (((SshFxpStatus) reply).getCode())
            {
                case STATUS_NO_SUCH_FILE:
                    throw new SftpFileNotFoundException(path);
                case STATUS_PERMISSION_DENIED:
                    throw new SftpPermissionDeniedException(path);
                default:
                    break;
            }
        }

        return expect(reply, SshFxpHandle.class).getHandle();
    }

    /**
     * Reads up to <code>length</code> bytes at <code>offset</code>, or
     * returns <code>null</code> at the end of the file.
     */
    public byte[] read(byte[] handle, long offset, int length)
        throws SftpException
    {
        SftpPacket reply = request(new SshFxpRead(handle, offset, length));

        if (isEof(reply))
        {
            return null;
        }

        // A short read is returned as it is, so the array may hold fewer than length bytes.
        return expect(reply, SshFxpData.class).getData();
    }

    public void write(byte[] handle, long offset, byte[] data)
        throws SftpException
    {
        // The data goes out in a single packet; SftpRandomAccessFile splits large writes into
        // blocks before calling this.
        checkOk(request(new SshFxpWrite(handle, offset, data)));
    }

    public void close(byte[] handle)
        throws SftpException
    {
        checkOk(request(new SshFxpClose(handle)));
    }

    protected synchronized SftpPacket request(SftpPacket request)
        throws SftpException
    {
        if (out == null)
        {
            throw new SftpException("not connected");
        }

        // Ids wrap at 32 bits: the counter value 4294967296 masks to id 0.
        long id = ++requestId & 0xffffffffL;
        request.setId(id);
        send(request);

        // Because only one request is in flight, the next packet must be this reply; a packet with
        // a different id becomes a RequestException.
        SftpPacket reply = receive();

        if (reply.getId() != id)
        {
            throw unexpected(reply);
        }

        return reply;
    }

    private void send(SftpPacket packet)
        throws SftpException
    {
        try
        {
            // The body is built in memory first because its length must come before it on the
            // wire.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            packet.writeTo(body, charset);

            SshUint32.writeIntTo(body.size(), out);
            body.writeTo(out);
            // The flush makes the request leave before receive blocks waiting for the reply.
            out.flush();
        }
        catch (IOException e)
        {
            throw new SftpException(e.getMessage(), e);
        }
    }

    /**
     * Reads one whole packet first: the packets' readers rely on its end.
     */
    private SftpPacket receive()
        throws SftpException
    {
        byte[] body;

        try
        {
            int length = SshUint32.readIntFrom(in);

            // The test catches 0, and also lengths that come out negative from the int read; both
            // are reported as an EOFException wrapped in an SftpException.
            if (length < 1)
            {
                throw new EOFException(String.valueOf(length));
            }

            body = new byte[length];
            // readFully blocks until the whole body has arrived, and throws EOFException if the
            // stream ends first.
            in.readFully(body);
        }
        catch (IOException e)
        {
            throw new SftpException(e.getMessage(), e);
        }

        // The first byte is the packet type, masked to the range 0 to 255 for the map lookup.
        Class type = REPLIES.get(body[0] & 0xff);

        if (type == null)
        {
            throw new SftpException(String.valueOf(body[0] & 0xff));
        }

        // The parser sees only the bytes after the type byte, and its stream ends at the packet
        // boundary.
        return SftpPacket.readFrom(new ByteArrayInputStream(body, 1, body.length - 1), type, charset);
    }

    private static boolean isEof(SftpPacket reply)
    {
        // Only a STATUS packet with code 1 counts; other statuses and other packets return false.
        return reply instanceof SshFxpStatus && ((SshFxpStatus) reply).getCode() == STATUS_EOF;
    }

    private static void checkOk(SftpPacket reply)
        throws SftpException
    {
        // A reply that is not a STATUS packet, or a STATUS packet with a code other than 0,
        // becomes a RequestException.
        if (!(reply instanceof SshFxpStatus) || ((SshFxpStatus) reply).getCode() != STATUS_OK)
        {
            throw unexpected(reply);
        }
    }

    private static <T extends SftpPacket> T expect(SftpPacket reply, Class<T> type)
        throws SftpException
    {
        // On a mismatch the packet itself travels in the exception, so callers can read, for
        // example, the status code of a failure.
        if (!type.isInstance(reply))
        {
            throw unexpected(reply);
        }

        return type.cast(reply);
    }

    private static RequestException unexpected(SftpPacket reply)
    {
        // The exception message is the packet's string form.
        return new RequestException(String.valueOf(reply), reply);
    }
}
