/*
 * Models an SFTP attribute block. readFrom parses the flag word and then each group whose bit is
 * set; writeTo emits the same layout from the current flags. Each setter fills a group and marks
 * it in both flags and changed, and the changed mask drives getChanges. Getters for groups whose
 * bit is unset return 0.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.file.JFilePermissions;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.inet.ssh.types.SshUint64;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The attributes of a file as SFTP version 3 carries them: each group is
 * present only when its flag is set.
 */
public class SftpFileAttributes {

  /**
   * The flag bits are listed in the wire order of their groups; EXTENDED is the sign bit of the
   * int, so the tests use != 0.
   */
  public static final int SIZE = 0x1;
  public static final int UIDGID = 0x2;
  public static final int PERMISSIONS = 0x4;
  public static final int ACMODTIME = 0x8;
  public static final int EXTENDED = 0x80000000;

  public static boolean controlFlag;

  private int flags;
  /**
   * Groups set through the setters, whereas flags also holds the groups that were read.
   */
  private int changed;
  private long size;
  private int uid;
  private int gid;
  private int permissions;
  private long atime;
  private long mtime;
  /**
   * Insertion order is kept, so writeTo emits the pairs in the order they were read; keys are
   * decoded strings and values are raw bytes.
   */
  private final Map extended = new LinkedHashMap();

  public static SftpFileAttributes readFrom(InputStream in, String charset)
    throws IOException {

    SftpFileAttributes attrs = new SftpFileAttributes();
    attrs.flags = SshUint32.readIntFrom(in);

    // The groups must be read in this fixed order, since nothing on the wire marks where one group
    // ends.
    if ((attrs.flags & SIZE) != 0) {
      attrs.size = SshUint64.readLongFrom(in);
    }
    if ((attrs.flags & UIDGID) != 0) {
      attrs.uid = SshUint32.readIntFrom(in);
      attrs.gid = SshUint32.readIntFrom(in);
    }
    if ((attrs.flags & PERMISSIONS) != 0) {
      attrs.permissions = SshUint32.readIntFrom(in);
    }
    if ((attrs.flags & ACMODTIME) != 0) {
      // In version 3 the times are 32-bit seconds on the wire; they are held here as longs.
      attrs.atime = SshUint32.readLongFrom(in);
      attrs.mtime = SshUint32.readLongFrom(in);
    }
    if ((attrs.flags & EXTENDED) != 0) {
      int count = SshUint32.readIntFrom(in);
      for (int i = 0; i < count; i++) {
        attrs.extended.put(SshString.readValue(in, charset), SshString.readValue(in));
      }
    }
    return attrs;
  }

  public void writeTo(OutputStream out, String charset) throws IOException {
    SshUint32.writeIntTo(flags, out);

    if ((flags & SIZE) != 0) {
      SshUint64.writeLongTo(size, out);
    }
    if ((flags & UIDGID) != 0) {
      SshUint32.writeIntTo(uid, out);
      SshUint32.writeIntTo(gid, out);
    }
    if ((flags & PERMISSIONS) != 0) {
      SshUint32.writeIntTo(permissions, out);
    }
    if ((flags & ACMODTIME) != 0) {
      SshUint32.writeLongTo(atime, out);
      SshUint32.writeLongTo(mtime, out);
    }
    if ((flags & EXTENDED) != 0) {
      // The count is taken from the map size at write time, so it always matches the pairs that
      // follow.
      SshUint32.writeIntTo(extended.size(), out);
      for (Iterator i = extended.entrySet().iterator(); i.hasNext(); ) {
        Map.Entry entry = (Map.Entry) i.next();
        SshString.writeValue((String) entry.getKey(), charset, out);
        SshString.writeValue((byte[]) entry.getValue(), out);
      }
    }
  }

  /**
   * Returns attributes that hold only the groups changed through the setters,
   * the ones a SETSTAT must send: sending the size back would truncate a file
   * and is refused for a directory.
   */
  public SftpFileAttributes getChanges() {
    SftpFileAttributes changes = new SftpFileAttributes();
    // Example: attributes read with SIZE and PERMISSIONS (flags 0x5) and then given setPermissions
    // have changed 0x4, so the copy writes flags 0x4 and the permissions only.
    changes.flags = changed;
    changes.uid = uid;
    changes.gid = gid;
    changes.permissions = permissions;
    changes.atime = atime;
    changes.mtime = mtime;
    return changes;
  }

  public int getFlags() {
    return flags;
  }

  public long getSize() {
    return size;
  }

  public int getUid() {
    return uid;
  }

  public void setUid(int uid) {
    this.uid = uid;
    // setUid and setGid share the UIDGID group, so setting one also sends the other as currently
    // held, which is 0 on fresh attributes.
    change(UIDGID);
  }

  public int getGid() {
    return gid;
  }

  public void setGid(int gid) {
    this.gid = gid;
    change(UIDGID);
  }

  public JFilePermissions getPermissions() {
    return new JFilePermissions(permissions);
  }

  public void setPermissions(JFilePermissions permissions) {
    this.permissions = permissions.getMode();
    change(PERMISSIONS);
  }

  public long getAtime() {
    return atime;
  }

  public long getMtime() {
    return mtime;
  }

  public void setTimes(long atime, long mtime) {
    this.atime = atime;
    this.mtime = mtime;
    change(ACMODTIME);
  }

  private void change(int group) {
    // The flags bit makes writeTo include the group, and the changed bit lets getChanges pick it.
    flags |= group;
    changed |= group;
  }
}
