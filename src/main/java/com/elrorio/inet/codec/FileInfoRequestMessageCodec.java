/*
 * Encodes a FileInfoRequestMessage as its path alone: one string written and read through
 * StringCodec with CHARSET.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.FileInfoRequestMessage;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileInfoRequestMessageCodec extends BaseCodec {

  public ControlMessage read(InputStream in) throws IOException {
    String path = StringCodec.readString(CHARSET, in);
    return new FileInfoRequestMessage(path);
  }

  public void write(ControlMessage message, OutputStream out) throws IOException {
    FileInfoRequestMessage typed = (FileInfoRequestMessage) message;
    StringCodec.writeString(typed.path, CHARSET, out);
  }

  /**
   * Assigned once in the static block below when the class initializes, before any instance
   * exists, so read and write always see the same charset name.
   */
  private static final String CHARSET;

  static {
    CHARSET = "".intern();
  }

}
