/*
 * Models the SFTP status reply of type 101, which carries a request id and a 32-bit status code.
 * readFrom reads the id and then the code, and writeTo writes the header and then the code. The
 * class is not Dispatchable, so it is only produced and serialized, never routed through a
 * PacketDispatcher.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpStatus extends SftpPacket {

  public static final int TYPE = 101;

  /**
   * Protected so that subclasses can read the code directly.
   */
  protected final int code;

  public static SftpPacket readFrom(InputStream in, String encoding)
    throws IOException {

    long requestId = SshUint32.readLongFrom(in);
    // The id is read as a long, which keeps an unsigned 32-bit value non-negative. The code is
    // read as an int, so values above 2^31-1 come back negative.
    return new SshFxpStatus(requestId, SshUint32.readIntFrom(in));
  }

  private SshFxpStatus(long id, int code) {
    this(code);
    setId(id);
  }

  /**
   * Leaves the id unset; only the read path applies one through the private constructor.
   */
  public SshFxpStatus(int code) {
    super(TYPE);

    this.code = code;
  }

  public int getCode() {
    return code;
  }

  @Override
  public void writeTo(OutputStream out, String encoding) throws IOException {
    super.writeTo(out, encoding);
    SshUint32.writeIntTo(code, out);
  }

  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(labels[0]);
    sb.append(labels[1]).append(code);
    return sb.toString();
  }

  private static final String[] labels;

  static {
    // Decodes two labels with a shared five-character XOR key chosen by index modulo 5. toString
    // prints label 0 and then label 1 followed by the code.
    String[] temp1 = new String[2];
    char[] cArray = "".toCharArray();
    int temp2 = cArray.length;
    char[] cArray2 = cArray;
    int temp3 = temp2;
    for (int i = 0; temp2 > i; i++) {
      char c = cArray2[i];
      int i2 = i % 5;

      char c2;
      if (i2 == 0) {
        c2 = '!';
      } else if (i2 == 1) {
        c2 = 'o';
      } else if (i2 == 2) {
        c2 = '\f';
      } else if (i2 == 3) {
        c2 = '[';
      } else {
        c2 = '{';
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
        c2 = '!';
      } else if (i2 == 1) {
        c2 = 'o';
      } else if (i2 == 2) {
        c2 = '\f';
      } else if (i2 == 3) {
        c2 = '[';
      } else {
        c2 = '{';
      }

      cArray3[i] = (char) (c ^ c2);

      temp4 = temp5;
    }
    temp1[1] = new String(cArray3).intern();
    labels = temp1;
  }

}
