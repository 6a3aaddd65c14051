package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpStat extends SftpPacket implements Dispatchable {

  public static final int TYPE = 17;

  private final String path;

  public static SftpPacket readFrom(InputStream in, String encoding)
    throws IOException {

    long requestId = SshUint32.readLongFrom(in);
    SftpPacket packet = new SshFxpStat(SshString.readValue(in, encoding));
    packet.setId(requestId);
    return packet;
  }

  public SshFxpStat(String path) {
    super(TYPE);

    Preconditions.checkNotNull(path);

    this.path = path;
  }

  public String getPath() {
    return path;
  }

  @Override
  public void writeTo(OutputStream out, String encoding) throws IOException {
    super.writeTo(out, encoding);
    SshString.writeValue(path, encoding, out);
  }

  public SftpPacket accept(PacketDispatcher dispatcher) throws IOException{
    Preconditions.checkNotNull(dispatcher);
    return dispatcher.onSshFxpStat(this);
  }

  @Override
  public String toString() {
    return prefix + path;
  }

  private static final String prefix;

  static {
    char[] cArray = "".toCharArray();
    int temp1 = cArray.length;
    char[] cArray2 = cArray;
    int temp2 = temp1;
    for (int i = 0; temp1 > i; i++) {
      char c = cArray2[i];
      int i2 = i % 5;

      char c2;
      if (i2 == 0) {
        c2 = 'C';
      } else if (i2 == 1) {
        c2 = '\u000B';
      } else if (i2 == 2) {
        c2 = 'e';
      } else if (i2 == 3) {
        c2 = 'W';
      } else {
        c2 = 'J';
      }

      cArray[i] = (char) (c ^ c2);

      temp1 = temp2;
    }
    prefix = new String(cArray).intern();
  }

}
