/*
 * Holds one NAME entry with both names as raw bytes and decodes the file name only when
 * getFileName is given a charset; readFrom and writeTo use the same field order of file name, long
 * name and attributes.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.ssh.types.SshString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * One entry of an SSH_FXP_NAME reply: the file name, the listing line and
 * the attributes.
 */
public class SftpName {

  private final byte[] fileName;
  private final byte[] longName;
  private final SftpFileAttributes attrs;

  public static SftpName readFrom(InputStream in, String charset) throws IOException {
    // The bytes are kept as received, so writeTo sends them back unchanged whatever charset is
    // chosen later.
    byte[] fileName = SshString.readValue(in);
    byte[] longName = SshString.readValue(in);
    return new SftpName(fileName, longName, SftpFileAttributes.readFrom(in, charset));
  }

  public SftpName(byte[] fileName, byte[] longName, SftpFileAttributes attrs) {
    this.fileName = fileName;
    this.longName = longName;
    this.attrs = attrs;
  }

  public void writeTo(OutputStream out, String charset) throws IOException {
    SshString.writeValue(fileName, out);
    SshString.writeValue(longName, out);
    attrs.writeTo(out, charset);
  }

  public String getFileName(String charset) {
    // Charset.forName throws for an unknown charset name, and bytes that cannot be decoded become
    // replacement characters.
    return new String(fileName, Charset.forName(charset));
  }

  public SftpFileAttributes getAttrs() {
    return attrs;
  }
}
