/*
 * Represents one path on an SFTP server through the JFile interface and hands every server
 * operation to the shared SftpClient. Attributes are fetched lazily by ensureAttributesInit, which
 * tries lstat and then stat, and are cached in attrs. Setters change that cache, push it with
 * setStat and read it back. A listing opens a handle, reads batches with readdir until it returns
 * null, turns the names into child files through client.getFile, filters them and closes the
 * handle in a finally block. Several methods branch on the static SftpPacket.mode, and attribute
 * kinds with no support throw SftpException.
 */
package com.elrorio.inet.sftp;

import com.elrorio.inet.file.JAcl;
import com.elrorio.inet.file.JFile;
import com.elrorio.inet.file.JFileFilter;
import com.elrorio.inet.file.JFileOpenFlags;
import com.elrorio.inet.file.JFileOutputStream;
import com.elrorio.inet.file.JFilePermissions;
import com.elrorio.inet.file.JFileSystem;
import com.elrorio.inet.file.JFileType;
import com.elrorio.inet.file.JRandomAccessFile;
import com.elrorio.inet.file.WildcardFileFilter;
import com.elrorio.inet.sftp.packets.SftpFileAttributes;
import com.elrorio.inet.sftp.packets.SftpName;
import com.elrorio.inet.sftp.packets.SshFxpStatus;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

/**
 * An instance of the <code>SftpFile</code> class is used represent a reference to
 * an SFTP resource.
 * <p>
 * It is used to gather information about the resource, make connections to the resource,
 * alter information about the resource, etc.
 */
public class SftpFile implements JFile
{
    protected static final char PATH_SEPARATOR = '/';

    protected static final String CURRENT_DIR = "";
    protected static final String PARENT_DIR = decode("");

    /**
     * Set only by the constructors that take a parent. It stays null for a file built from a bare
     * path, and getParentFile then works the parent out from the path string.
     */
    protected SftpFile parent = null;
    protected String path = null;
    /**
     * Cached server attributes. In mode 0 they are fetched once, on first use, unless a
     * constructor supplied them.
     */
    protected SftpFileAttributes attrs = null;
    protected final SftpClient client;

    /**
     * Holds the messages for unsupported operations (index 0, and index 1 for the nanosecond
     * getters), plus the date pattern (index 2) and the time zone ID (index 3) that toString uses.
     */
    private static final String[] strings =
        new String[]{decode(""), decode(""), decode(""), decode("")};

    /**
     * Constructs a new <code>SftpFile</code> instance representing either a
     * file or directory on an SFTP server through an already initialized
     * <code>SftpClient</code> instance.
     * <p>
     * @param path the path name on the SFTP server of the file or directory
     * that this <code>SftpFile</code> instance will represent
     * @param client an <code>SftpClient</code> instance which represents the
     * connection to the SFTP server which has the file or directory that this
     * <code>SftpFile</code> instance will represent
     */
    public SftpFile(String path, SftpClient client)
    {
        Checks.notNull(path);
        Checks.notNull(client);

        this.path = path;
        this.client = client;

        // An empty hook here; subclasses may override it to adjust the path after it has been
        // stored.
        initAbsolutePath();
    }

    /**
     * Constructs a new <code>SftpFile</code> instance representing either a
     * file or directory on an SFTP server through an already initialized
     * <code>SftpClient</code> instance.  The resource this <code>SftpFile</code>
     * instance represents is a sub-resource of the one represented by the
     * "parent" <code>SftpFile</code> instance.
     * <p>
     * @param parent a parent <code>SftpFile</code> instance, from which information
     * about the current "working directory" on the SFTP server can be gathered.
     * @param path the path name of the file or directory which will be
     * represented by this <code>SftpFile</code> instance
     * @param client an already initialized <code>SftpClient</code> instance.
     */
    public SftpFile(SftpFile parent, String path, SftpClient client)
    {
        // Passes null attributes, so they are fetched lazily on first access. The hook is called
        // here because the protected constructor does not call it.
        this(parent, path, null, client);

        initAbsolutePath();
    }

    /**
     * Builds the child path from the parent's path. Attributes passed in are kept as the cache,
     * which saves a server round trip for entries that came from a directory listing.
     */
    protected SftpFile(SftpFile parent, String path, SftpFileAttributes attrs,
                       SftpClient client)
    {
        Checks.notNull(parent);
        Checks.notNull(path);
        Checks.notNull(client);

        this.parent = parent;

        String parentPath = parent.getPath();
        String childPath = parentPath;

        // In mode 0 exactly one separator is inserted: parent "/home" with "a.txt" gives
        // "/home/a.txt", and parent "/" with "a.txt" gives "/a.txt".
        if (SftpPacket.mode == 0)
        {
            childPath = parentPath.endsWith(String.valueOf(PATH_SEPARATOR))
                ? path : PATH_SEPARATOR + path;
        }


        this.path = parentPath + childPath;

        this.attrs = attrs;
        this.client = client;
    }

    /**
     * Takes the text after the last '/', so "/home/a.txt" yields "a.txt". A path with no '/' is
     * returned whole.
     */
    public String getFilename()
    {
        String path = getPath();
        int idx = path.lastIndexOf(PATH_SEPARATOR);

        return idx >= 0 ? path.substring(idx + 1) : path;
    }

    public String getPath()
    {
        return this.path;
    }

    /**
     * In mode 0 the stored parent wins. Otherwise the path is cut at its last '/' and the client
     * is asked for that path, so "/home/a.txt" gives "/home".
     */
    public JFile getParentFile()
    {
        SftpFile parent = this.parent;

        if (SftpPacket.mode == 0)
        {
            if (parent != null)
            {
                return parent;
            }

            parent = this;
        }

        String path = parent.getPath();
        int idx = path.lastIndexOf(PATH_SEPARATOR);

        String parentPath =
            (idx >= 0) ? path.substring(0, idx) : path;

        return client.getFile(parentPath);
    }

    /**
     * Reads the type from the permission bits, which loads the attributes if needed.
     */
    public JFileType getType()
        throws SftpException
    {
        return getPermissions().getType();
    }

    /**
     * In mode 0 a DIRECTORY type returns true at once. Any type other than SYMBOLIC then returns
     * false, and a symbolic link counts as a directory only when its filename does not contain
     * CURRENT_DIR.
     */
    public boolean isDirectory()
    throws SftpException
    {
        int mode = SftpPacket.mode;

        JFileType type = getType();
        JFileType dirType = JFileType.DIRECTORY;

        if (mode == 0)
        {
            if (type == dirType)
            {
                return true;
            }

            // Calling getType again reads the cached attributes, so it makes no second request in
            // mode 0.
            type = getType();
            dirType = JFileType.SYMBOLIC;
        }

        if (type != dirType)
        {
            return false;
        }

        String   filename = getFilename();
        int      idx      = filename.indexOf(CURRENT_DIR);

        if (mode == 0)
        {
            if (idx != -1)
            {
                return false;
            }
            idx = 1;
        }

        return (idx & 1) != 0;
    }

    public long getFilesize()
        throws SftpException
    {
        ensureAttributesInit();
        return attrs.getSize();
    }

    /**
     * The owner is the numeric uid, given back as a decimal string.
     */
    public String getOwner()
        throws SftpException
    {
        ensureAttributesInit();

        return Integer.toString(attrs.getUid());
    }

    public void setOwner(String owner)
        throws SftpException
    {
        Checks.notNull(owner);

        ensureAttributesInit();

        // A non-numeric owner throws NumberFormatException here, before anything is sent. The gid
        // setter below works the same way.
        attrs.setUid(Integer.parseInt(owner));
        // Sends the whole cached attribute set, not just the uid, and then re-reads it.
        setAttributes();
    }

    public String getGroup()
        throws SftpException
    {
        ensureAttributesInit();

        return Integer.toString(attrs.getGid());
    }

    public void setGroup(String group)
        throws SftpException
    {
        Checks.notNull(group);

        ensureAttributesInit();

        attrs.setGid(Integer.parseInt(group));
        setAttributes();
    }

    public JFilePermissions getPermissions()
        throws SftpException
    {
        ensureAttributesInit();

        return attrs.getPermissions();
    }

    public String getPermission()
        throws SftpException
    {
        return getPermissions().toString();
    }


    public void setPermissions(JFilePermissions permissions)
        throws SftpException
    {
        Checks.notNull(permissions);

        ensureAttributesInit();

        attrs.setPermissions(permissions);
        setAttributes();
    }

    public long getAccessTime()
        throws SftpException
    {
        ensureAttributesInit();
        return attrs.getAtime();
    }

    /**
     * The nanosecond getters always throw, with the message in strings[1].
     */
    public long getAccessTimeNsec()
        throws SftpException
    {
        throw new SftpException(strings[1]);
    }

    public long getCreationTime()
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public long getCreationTimeNsec()
        throws SftpException
    {
        throw new SftpException(strings[1]);
    }

    public long getModificationTime()
        throws SftpException
    {
        ensureAttributesInit();

        return attrs.getMtime();
    }

    public long getModificationTimeNsec()
        throws SftpException
    {
        throw new SftpException(strings[1]);
    }

    public Date getDate()
        throws SftpException
    {
        // The modification time is in seconds and Date takes milliseconds, so an mtime of 1000
        // becomes 1,000,000 ms.
        return new Date(getModificationTime() * 1000);
    }

    public String getTime()
        throws SftpException
    {
        // Milliseconds since the epoch, as a decimal string.
        return Long.toString(getDate().getTime());
    }

    /**
     * From here on, each ACL, flag and creation-time accessor throws with the message in
     * strings[0].
     */
    public JAcl[] getAcl()
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public void setAcl(JAcl[] acls)
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public boolean isReadOnly()
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public boolean isSystem()
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public boolean isHidden()
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public boolean isCaseInsensitive()
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public boolean isArchive()
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public void setArchive(boolean arch)
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public boolean isEncrypted()
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public boolean isCompressed()
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public boolean isSparse()
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public boolean isAppendOnly()
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public boolean isImmutable()
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public void setImmutable(boolean immut)
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public boolean isSync()
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public void setSync(boolean sync)
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    /**
     * A RequestException that leaves initAttributes counts as "does not exist", while other
     * SftpExceptions propagate. As a side effect the attribute cache is refreshed.
     */
    public boolean exists()
        throws SftpException
    {
        try
        {
            initAttributes();
            return true;
        }
        catch (RequestException ex)
        {
            return false;
        }
    }

    public void createNewFile()
        throws SftpException
    {
        if (exists())
        {
            return;
        }

        try
        {
            // Opening and at once closing an output stream creates an empty file on the server.
            new JFileOutputStream(this).close();
            initAbsolutePath();
        }
        catch (IOException e)
        {
            // Only the message of the IOException is kept; the IOException is not attached as the
            // cause.
            throw new SftpException(e.getMessage());
        }
    }

    public void createNewDirectory()
        throws SftpException
    {
        // In mode 0 an existing path is left alone. Otherwise the directory is created with an
        // empty attribute set.
        if (SftpPacket.mode == 0)
        {
            if (exists())
            {
                return;
            }

            client.mkdir(path, new SftpFileAttributes());
        }

        initAbsolutePath();
    }

    public void createNewLink(JFile target)
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public void renameTo(JFile newName)
        throws SftpException
    {
        // A null argument is rejected before the unsupported-operation exception is thrown.
        Checks.notNull(newName);

        throw new SftpException(strings[0]);
    }

    public void delete()
        throws SftpException
    {
        int   mode   = SftpPacket.mode;
        boolean result = exists();

        // In mode 0 a missing path is a silent no-op. A directory goes through rmdir and anything
        // else through remove.
        if (mode == 0)
        {
            if (!result)
            {
                return;
            }


                result = isDirectory();


          if (mode != 0)
          {
            client.remove(path);
            return;
          }
        }

        if (result)
        {
            client.rmdir(path);

            if (mode == 0)
            {
                return;
            }
        }

        client.remove(path);
    }

    public void deleteRecursive()
        throws SftpException
    {
        int   mode = SftpPacket.mode;

        // In mode 0 a non-directory is deleted directly. For a directory, its children are removed
        // first so that the final delete() meets an empty directory.
        if (mode == 0)
        {
            if (!isDirectory())
            {
                delete();
                return;
            }
        }

      JFile[] children = listFiles();

        for (int i = 0; i < children.length; i++)
        {
            SftpFile file = (SftpFile)children[i];

            if (mode != 0)
            {
                file.delete();
                return;
            }

            if (mode == 0)
            {
                if(mode == 0)
                {
                  if (file.isDirectory())
                  {
                    // A child directory's deleteRecursive ends by deleting that child itself, so
                    // no second delete is needed here.
                    file.deleteRecursive();
                          if (mode != 0)
                          {

                               file.delete();
                            }

                  }
                  else
                  {
                    file.delete();
                  }
                }else
                {
                  file.delete();
                }
            }

        }

        delete();
    }

    public JFile[] listFiles()
        throws SftpException
    {
        // The default listing uses a wildcard filter built from CURRENT_DIR.
        return listFiles(new WildcardFileFilter(CURRENT_DIR));
    }

    public JFile[] listFiles(JFileFilter filter)
        throws SftpException
    {
        int mode = SftpPacket.mode;

        Checks.notNull(filter);

        // The handle must be closed whatever happens, so everything after opendir sits in a try
        // with close in finally.
        byte[] handle = client.opendir(path);

        try
        {
            List names = new LinkedList();
            List files = names;
            SftpName[] batch;

            // In mode 0 batches keep piling up until readdir returns null, which marks the end of
            // the directory.
            do
            {
                batch = client.readdir(handle);

                if (batch != null)
                {
                    names.addAll(Arrays.asList(batch));

                    if (mode != 0)
                    {
                        break;
                    }
                }
                else
                {
                    // Conversion and filtering run once, after the final null batch, so they see
                    // every entry in the directory.
                    files = convertToFiles(names, filter);
                }

            } while (batch != null);

            return
                (JFile[]) files.toArray(new JFile[files.size()]);
        }
        finally
        {
            client.close(handle);
        }
    }

    public JFile getLinkTarget()
        throws SftpException
    {
        throw new SftpException(strings[0]);
    }

    public JRandomAccessFile getRandomAccessFile(JFileOpenFlags flags,
                                                 JAcl.Mask mask)
        throws SftpException
    {
        Checks.notNull(flags);
        Checks.notNull(mask);

        // Null flags or mask are rejected before the random-access wrapper is built.
        return new SftpRandomAccessFile(this, flags, mask);
    }

    public JFileSystem getFileSystem()
    {
        // The client itself serves as this file's file system.
        return client;
    }

    @Override
    public String toString()
    {

        // Builds "permissions owner group size date name". If any lookup fails, the remaining
        // fields are skipped, but the filename is still appended in finally.
        StringBuffer buf = new StringBuffer();
        try
        {
            buf.append(getPermission()).append(' ');
            buf.append(getOwner()).append(' ');
            buf.append(getGroup()).append(' ');
            buf.append(getFilesize()).append(' ');

            SimpleDateFormat format = new SimpleDateFormat(strings[2]);
            format.setTimeZone(TimeZone.getTimeZone(strings[3]));
            buf.append(format.format(getDate())).append(' ');
        }
        catch(Exception e) {}
        finally
        {
            buf.append(getFilename());
        }

        return buf.toString();
    }

    protected void initAbsolutePath()
    {
    }

    protected void ensureAttributesInit()
        throws SftpException
    {
        // Only in mode 0 is the cache reused. Otherwise the attributes are fetched on every call.
        if (SftpPacket.mode == 0)
        {
            if (attrs != null)
            {
                return;
            }
        }

        initAttributes();
    }

    protected void initAttributes()
        throws SftpException
    {
        try
        {
            // lstat is tried first, so for a symbolic link the link's own attributes are reported
            // rather than the target's.
            attrs = client.lstat(path);
        }
        catch (RequestException reqEx)
        {
            // A status reply from lstat leads to a retry with stat. Any other RequestException is
            // swallowed and leaves attrs unchanged.
            if(reqEx.getResponse() instanceof SshFxpStatus)
            {
                attrs = client.stat(path);
            }
        }
    }

    protected void setAttributes()
        throws SftpException
    {
        client.setStat(path, attrs);
        // Reading the attributes back makes the cache show what the server actually stored, not
        // what was sent.
        initAttributes();
    }

    /**
     * Each name is decoded with the client's charset and becomes a child that carries its listing
     * attributes. In mode 0 the CURRENT_DIR and PARENT_DIR entries are skipped, and the other
     * entries that the filter accepts are kept in listing order.
     */
    protected List convertToFiles(List names,
                                  JFileFilter filter)
    {
        int mode = SftpPacket.mode;

        List files = new ArrayList();

        for (Iterator iter = names.iterator(); iter.hasNext(); )
        {
            SftpName name = (SftpName) iter.next();

            JFile file = client.getFile(this,
                name.getFileName(client.getCharset()),
                        name.getAttrs());

            boolean matches = file.getFilename().equals(CURRENT_DIR);

            if (mode == 0)
            {
                if (matches)
                {
                    continue;
                }

                matches = file.getFilename().equals(PARENT_DIR);
            }

            if (mode == 0)
            {
                if (matches)
                {
                    continue;
                }

                matches = filter.accepts(file);
            }

            if (mode == 0)
            {
                if (matches)
                {
                    files.add(file);
                }
            }

            if (mode != 0)
            {
                break;
            }
        }

        return files;
    }

    /**
     * Reverses the XOR obfuscation applied to the string constants.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            // The key repeats every five characters, so index 5 uses the same key as index 0.
            switch (i % 5)
            {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 38;
                    break;
                case 2:
                    key = 36;
                    break;
                case 3:
                    key = 95;
                    break;
                default:
                    key = 71;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        // Interning lets equal results share a single String instance.
        return new String(chars).intern();
    }
}
