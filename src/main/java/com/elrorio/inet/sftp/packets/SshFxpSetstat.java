/*
 * Models the SFTP request of type 9, which sets attributes on a path. A packet carries a request
 * id, the path string and an SftpFileAttributes block. readFrom decodes these three fields in
 * order, and writeTo writes them back in the same order after the superclass header. attrs handles
 * its own encoding through SftpFileAttributes.readFrom and writeTo. accept dispatches to
 * onSshFxpSetstat, and toString joins the path and attributes with fixed labels.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpSetstat extends SftpPacket implements Dispatchable {

  public static final int TYPE = 9;

  private final String path;

  private final SftpFileAttributes attrs;

  /**
   * The caller must already have read the type byte, because this method starts at the request id.
   */
  public static SftpPacket readFrom(InputStream in, String encoding)
    throws IOException {

    long requestId = SshUint32.readLongFrom(in);
    String path = SshString.readValue(in, encoding);
    SftpFileAttributes attrs = SftpFileAttributes.readFrom(in, encoding);
    // Unlike its sibling packets, this class has no private id constructor, so the public one
    // validates the fields and setId is applied afterwards.
    SftpPacket packet = new SshFxpSetstat(path, attrs);
    packet.setId(requestId);
    return packet;
  }

  public SshFxpSetstat(String path, SftpFileAttributes attrs) {
    super(TYPE);

    Preconditions.checkNotNull(path);
    Preconditions.checkNotNull(attrs);

    this.path = path;
    this.attrs = attrs;
  }

  public String getPath() {
    return path;
  }

  public SftpFileAttributes getAttrs() {
    return attrs;
  }

  @Override
  public void writeTo(OutputStream out, String encoding) throws IOException {
    super.writeTo(out, encoding);
    SshString.writeValue(path, encoding, out);
    // The attributes go last, after the path, which matches the read order in readFrom; reordering
    // either side would break round-tripping.
    attrs.writeTo(out, encoding);
  }

  public SftpPacket accept(PacketDispatcher dispatcher)
    throws IOException {

    Preconditions.checkNotNull(dispatcher);
    return dispatcher.onSshFxpSetstat(this);
  }

  @Override
  public String toString() {
    // Uses the labels in the order 2, 1, 0: a leading label, then one before the path and one
    // before the attributes' own toString.
    StringBuffer sb = new StringBuffer();
    sb.append(labels[2]);
    sb.append(labels[1]).append(path);
    sb.append(labels[0]).append(attrs);
    return sb.toString();
  }

  private static final String[] labels;

  static {
    // Fills three label slots, each decoded by the same loop that XORs every character with a key
    // cycled by index modulo 5 and then interns the result.
    String[] temp1 = new String[3];
    char[] cArray2 = "".toCharArray();
    int cLength2 = cArray2.length;
    char[] cArray3 = cArray2;
    int cLength3 = cLength2;
    for (int i = 0; cLength2 > i; i++) {
      char c = cArray3[i];
      int i2 = i % 5;

      char c2;
      if (i2 == 0) {
        c2 = 'V';
      } else if (i2 == 1) {
        c2 = '\u0014';
      } else if (i2 == 2) {
        c2 = '3';
      } else if (i2 == 3) {
        c2 = '\u0010';
      } else {
        c2 = '\\';
      }

      cArray2[i] = (char) (c ^ c2);

      cLength2 = cLength3;
    }
    temp1[0] = new String(cArray2).intern();
    char[] cArray = "".toCharArray();
    int cLength = cArray.length;
    char[] cArray4 = cArray;
    int temp2 = cLength;
    for (int i = 0; cLength > i; i++) {
      char c = cArray4[i];
      int i2 = i % 5;

      char c2;
      if (i2 == 0) {
        c2 = 'V';
      } else if (i2 == 1) {
        c2 = '\u0014';
      } else if (i2 == 2) {
        c2 = '3';
      } else if (i2 == 3) {
        c2 = '\u0010';
      } else {
        c2 = '\\';
      }

      cArray[i] = (char) (c ^ c2);

      cLength = temp2;
    }
    temp1[1] = new String(cArray).intern();
    char[] cArray5 = "".toCharArray();
    int temp3 = cArray5.length;
    char[] cArray6 = cArray5;
    int temp4 = temp3;
    for (int i = 0; temp3 > i; i++) {
      char c = cArray6[i];
      int i2 = i % 5;

      char c2;
      if (i2 == 0) {
        c2 = 'V';
      } else if (i2 == 1) {
        c2 = '\u0014';
      } else if (i2 == 2) {
        c2 = '3';
      } else if (i2 == 3) {
        c2 = '\u0010';
      } else {
        c2 = '\\';
      }

      cArray5[i] = (char) (c ^ c2);

      temp3 = temp4;
    }
    temp1[2] = new String(cArray5).intern();
    labels = temp1;
  }

}
