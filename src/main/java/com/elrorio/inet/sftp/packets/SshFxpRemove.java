/*
 * Models the SFTP request of type 13, which carries a request id and one file name. readFrom
 * decodes the id and then the name, and rebuilds the packet through the private constructor.
 * writeTo emits the superclass header and then the name in the caller's encoding, so the two stay
 * in the same field order. accept passes the packet to a PacketDispatcher, and the dispatcher's
 * result is returned as the reply.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpRemove extends SftpPacket implements Dispatchable {

  public static final int TYPE = 13;

  private final String fileName;

  /**
   * The first field read is the 32-bit request id, so the caller must already have consumed the
   * type byte.
   */
  public static SftpPacket readFrom(InputStream in, String encoding) throws IOException {
    long id = SshUint32.readLongFrom(in);

    String fileName = SshString.readValue(in, encoding);

    return new SshFxpRemove(id, fileName);
  }

  /**
   * Chains to the public constructor so the null check on the name still runs, then applies the id
   * read from the stream.
   */
  private SshFxpRemove(long id, String fileName) {
    this(fileName);
    setId(id);
  }

  public SshFxpRemove(String fileName) {
    super(TYPE);

    Preconditions.checkNotNull(fileName);

    this.fileName = fileName;
  }

  public String getFileName() {
    return fileName;
  }

  @Override
  public void writeTo(OutputStream out, String encoding) throws IOException {
    super.writeTo(out, encoding);
    SshString.writeValue(fileName, encoding, out);
  }

  public SftpPacket accept(PacketDispatcher dispatcher) throws IOException {
    Preconditions.checkNotNull(dispatcher);
    return dispatcher.onSshFxpRemove(this);
  }

  @Override
  public String toString() {
    return prefix + fileName;
  }

  private static final String prefix;

  static {
    // Builds the toString prefix by XOR-ing each character with one of five key characters chosen
    // by index modulo 5, then interns the result.
    char[] cArray = "".toCharArray();
    int cLength = cArray.length;
    char[] cArray2 = cArray;
    int cLength2 = cLength;
    for (int i = 0; cLength > i; i++) {
      char c = cArray2[i];
      int i2 = i % 5;

      char c2;
      if (i2 == 0) {
        c2 = 'Z';
      } else if (i2 == 1) {
        c2 = ')';
      } else if (i2 == 2) {
        c2 = 'k';
      } else if (i2 == 3) {
        c2 = 'Y';
      } else {
        c2 = '$';
      }

      cArray[i] = (char) (c ^ c2);

      cLength = cLength2;
    }
    prefix = new String(cArray).intern();
  }

}
