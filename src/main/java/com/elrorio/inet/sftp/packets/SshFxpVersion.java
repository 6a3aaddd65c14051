/*
 * Models the SFTP version message of type 2, which carries a protocol version and a map from
 * extension names to raw byte values. Unlike the request packets, it has no request id. readFrom
 * starts at the version, and writeTo writes the type byte and version itself instead of calling
 * the superclass header. Extension pairs are read until the stream reports no available bytes.
 * They are written back in the map's iteration order, and toString lists each value as
 * space-separated signed bytes.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SshFxpVersion extends SftpPacket {

  public static final int TYPE = 2;

  private final int version;

  /**
   * A HashMap, so extension order on output and in toString follows hashing, not the order in
   * which pairs arrived.
   */
  private final Map extensions = new HashMap();

  public static SftpPacket readFrom(InputStream in, String encoding)
    throws IOException {

    // When SftpFileAttributes.controlFlag is set, the loop below stops after storing the first
    // pair.
    boolean flag = SftpFileAttributes.controlFlag;
    int version = SshUint32.readIntFrom(in);
    HashMap extensions = new HashMap();

    // remaining bytes are name/value extension pairs
    while (in.available() > 0) {
      // Names are decoded as text in the given encoding, while values are kept as raw bytes;
      // writeTo casts the values back to byte[].
      extensions.put(SshString.readValue(in, encoding),
                     SshString.readValue(in));
      if (flag) {
        break;
      }
    }

    return new SshFxpVersion(version, extensions);
  }

  public SshFxpVersion(int version, Map extensions) {
    super(TYPE);

    Preconditions.checkNotNull(extensions);

    this.version = version;
    // putAll copies the entries, so later changes to the caller's map do not reach this packet;
    // the byte arrays themselves are still shared.
    this.extensions.putAll(extensions);
  }

  public int getVersion() {
    return version;
  }

  public Map getExtensions() {
    // Callers get a read-only view; attempts to modify it throw UnsupportedOperationException.
    return Collections.unmodifiableMap(extensions);
  }

  @Override
  public void writeTo(OutputStream out, String encoding) throws IOException {
    boolean flag = SftpFileAttributes.controlFlag;
    Preconditions.checkNotNull(out);

    // No request id is written here, matching readFrom, which reads none.
    SshByte.writeIntTo(type, out);
    SshUint32.writeIntTo(version, out);

    Iterator i = extensions.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry ext = (Map.Entry) i.next();
      SshString.writeValue((String) ext.getKey(), encoding, out);
      // Every value must be a byte[], or this cast throws ClassCastException partway through
      // writing.
      SshString.writeValue((byte[]) ext.getValue(), out);
      if (flag) {
        break;
      }
    }
  }

  @Override
  public String toString() {
    boolean flag = SftpFileAttributes.controlFlag;
    StringBuffer sb = new StringBuffer();
    sb.append(labels[2]);
    sb.append(labels[3]).append(version);

    Iterator i = extensions.entrySet().iterator();
    while (i.hasNext()) {
      Map.Entry ext = (Map.Entry) i.next();
      sb.append(labels[0]).append(ext.getKey());
      sb.append(labels[1]);

      // Prints each value byte as a signed decimal, separated by single spaces with none trailing;
      // for example, bytes {1, -2} print as "1 -2".
      if (!flag) {
        byte[] value = (byte[]) ext.getValue();

        int j = 0;
        while (j < value.length) {
          sb.append(value[j]);
          if (!flag) {
            if (j < value.length - 1) {
              sb.append(' ');
            }
            ++j;
          }
          if (flag) {
            break;
          }
        }
      }
      if (flag) {
        break;
      }
    }

    return sb.toString();
  }

  private static final String[] labels;

  static {
    // Fills four labels, each produced by XOR-ing its characters with a five-character key cycled
    // by index. toString uses 2 and 3 before the version, and 0 and 1 around each name.
    String[] temp1 = new String[4];
    char[] cArray = "".toCharArray();
    int temp2 = cArray.length;
    char[] cArray2 = cArray;
    int temp3 = temp2;
    for (int i = 0; temp2 > i; i++) {
      char c = cArray2[i];
      int i2 = i % 5;

      char c2;
      if (i2 == 0) {
        c2 = '\u0010';
      } else if (i2 == 1) {
        c2 = '(';
      } else if (i2 == 2) {
        c2 = 'O';
      } else if (i2 == 3) {
        c2 = '>';
      } else {
        c2 = '-';
      }

      cArray[i] = (char) (c ^ c2);

      temp2 = temp3;
    }
    temp1[0] = new String(cArray).intern();
    char[] cArray3 = "".toCharArray();
    int temp4 = cArray3.length;
    char[] cArray4 = cArray3;
    int temp5 = temp4;
    for (int i = 0; temp4 > i; i++) {
      char c = cArray4[i];
      int i2 = i % 5;

      char c2;
      if (i2 == 0) {
        c2 = '\u0010';
      } else if (i2 == 1) {
        c2 = '(';
      } else if (i2 == 2) {
        c2 = 'O';
      } else if (i2 == 3) {
        c2 = '>';
      } else {
        c2 = '-';
      }

      cArray3[i] = (char) (c ^ c2);

      temp4 = temp5;
    }
    temp1[1] = new String(cArray3).intern();
    char[] cArray5 = "".toCharArray();
    int temp6 = cArray5.length;
    char[] cArray6 = cArray5;
    int temp7 = temp6;
    for (int i = 0; temp6 > i; i++) {
      char c = cArray6[i];
      int i2 = i % 5;

      char c2;
      if (i2 == 0) {
        c2 = '\u0010';
      } else if (i2 == 1) {
        c2 = '(';
      } else if (i2 == 2) {
        c2 = 'O';
      } else if (i2 == 3) {
        c2 = '>';
      } else {
        c2 = '-';
      }

      cArray5[i] = (char) (c ^ c2);

      temp6 = temp7;
    }
    temp1[2] = new String(cArray5).intern();
    char[] cArray7 = "".toCharArray();
    int temp8 = cArray7.length;
    char[] cArray8 = cArray7;
    int temp9 = temp8;
    for (int i = 0; temp8 > i; i++) {
      char c = cArray8[i];
      int i2 = i % 5;

      char c2;
      if (i2 == 0) {
        c2 = '\u0010';
      } else if (i2 == 1) {
        c2 = '(';
      } else if (i2 == 2) {
        c2 = 'O';
      } else if (i2 == 3) {
        c2 = '>';
      } else {
        c2 = '-';
      }

      cArray7[i] = (char) (c ^ c2);

      temp8 = temp9;
    }
    temp1[3] = new String(cArray7).intern();
    labels = temp1;
  }
}
