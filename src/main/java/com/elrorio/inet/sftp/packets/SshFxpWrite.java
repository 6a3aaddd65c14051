/*
 * Models the SFTP write request of type 6, which carries a request id, a file handle, a 64-bit
 * offset and a data block. readFrom and writeTo keep the same field order: id or header, then
 * handle, then offset, then data. Handle and data stay raw byte arrays written as SSH strings, and
 * the offset uses the 64-bit type. accept routes the packet to onSshFxpWrite. toString shows the
 * handle bytes and the offset but omits the data.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.inet.ssh.types.SshUint64;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpWrite extends SftpPacket implements Dispatchable {

  public static final int TYPE = 6;

  private final byte[] handle;

  private final long offset;

  private final byte[] data;

  public static SftpPacket readFrom(InputStream in, String encoding)
    throws IOException {

    // The caller must already have consumed the type byte, since decoding starts at the request
    // id.
    long requestId = SshUint32.readLongFrom(in);

    byte[] handle = SshString.readValue(in);
    // The offset is read as a 64-bit value between handle and data; reading it out of this order
    // would misalign the data length that follows.
    long offset = SshUint64.readLongFrom(in);
    byte[] data = SshString.readValue(in);

    SftpPacket packet = new SshFxpWrite(handle, offset, data);
    packet.setId(requestId);
    return packet;
  }

  /**
   * The handle and data arrays are stored as passed and returned as-is by the getters, so a caller
   * that mutates them also changes the packet.
   */
  public SshFxpWrite(byte[] handle, long offset, byte[] data) {
    super(TYPE);

    Preconditions.checkNotNull(handle);
    Preconditions.checkNotNull(data);

    this.handle = handle;
    this.offset = offset;
    this.data = data;
  }

  public byte[] getHandle() {
    return handle;
  }

  public long getOffset() {
    return offset;
  }

  public byte[] getData() {
    return data;
  }

  @Override
  public void writeTo(OutputStream out, String encoding) throws IOException {
    super.writeTo(out, encoding);
    SshString.writeValue(handle, out);
    SshUint64.writeLongTo(offset, out);
    SshString.writeValue(data, out);
  }

  public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
    Preconditions.checkNotNull(dispatcher);
    return dispatcher.onSshFxpWrite(this);
  }

  @Override
  public String toString() {
    // Builds the label text, then each handle byte as a signed decimal with spaces between them,
    // then the offset. For example, handle {3, 7} and offset 512 print the labels, then "3 7",
    // then a label and 512. When controlFlag is set, the method returns after the first handle
    // byte and never prints the offset.
    boolean flag = SftpFileAttributes.controlFlag;
    StringBuffer sb = new StringBuffer();
    sb.append(labels[2]);
    sb.append(labels[1]);
    int i = 0;
    while (i < handle.length) {
      sb.append(handle[i]);
      if (flag) {
        return sb.toString();
      }
      if (!flag) {
        if (i < handle.length - 1) {
          sb.append(' ');
        }

        ++i;
      }
    }
    sb.append(labels[0]).append(offset);
    return sb.toString();
  }

  private static final String[] labels;

  static {
    // Fills three labels through identical loops that XOR each character with a key character
    // picked by index modulo 5 and then intern the string.
    String[] temp1 = new String[3];
    char[] cArray = "".toCharArray();
    int cLength = cArray.length;
    char[] cArray2 = cArray;
    int cLength2 = cLength;
    for (int i = 0; cLength > i; i++) {
      char c = cArray2[i];
      int i2 = i % 5;

      char c2;
      if (i2 == 0) {
        c2 = '\u001D';
      } else if (i2 == 1) {
        c2 = 'd';
      } else if (i2 == 2) {
        c2 = '\f';
      } else if (i2 == 3) {
        c2 = 'V';
      } else {
        c2 = 'p';
      }

      cArray[i] = (char) (c ^ c2);

      cLength = cLength2;
    }
    temp1[0] = new String(cArray).intern();
    char[] cArray3 = "".toCharArray();
    int cLength3 = cArray3.length;
    char[] cArray4 = cArray3;
    int cLength4 = cLength3;
    for (int i = 0; cLength3 > i; i++) {
      char c = cArray4[i];
      int i2 = i % 5;

      char c2;
      if (i2 == 0) {
        c2 = '\u001D';
      } else if (i2 == 1) {
        c2 = 'd';
      } else if (i2 == 2) {
        c2 = '\f';
      } else if (i2 == 3) {
        c2 = 'V';
      } else {
        c2 = 'p';
      }

      cArray3[i] = (char) (c ^ c2);

      cLength3 = cLength4;
    }
    temp1[1] = new String(cArray3).intern();
    char[] cArray5 = "".toCharArray();
    int temp2 = cArray5.length;
    char[] cArray6 = cArray5;
    int temp3 = temp2;
    for (int i = 0; temp2 > i; i++) {
      char c = cArray6[i];
      int i2 = i % 5;

      char c2;
      if (i2 == 0) {
        c2 = '\u001D';
      } else if (i2 == 1) {
        c2 = 'd';
      } else if (i2 == 2) {
        c2 = '\f';
      } else if (i2 == 3) {
        c2 = 'V';
      } else {
        c2 = 'p';
      }

      cArray5[i] = (char) (c ^ c2);

      temp2 = temp3;
    }
    temp1[2] = new String(cArray5).intern();
    labels = temp1;
  }
}
