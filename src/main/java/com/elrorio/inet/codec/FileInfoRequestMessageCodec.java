package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.FileInfoRequestMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileInfoRequestMessageCodec extends BaseCodec {

  public ControlMessage read(InputStream in) throws IOException {
    String value = com.elrorio.util.codec.StringCodec.readString(defaultName, in);
    return new FileInfoRequestMessage(value);
  }

  public void write(ControlMessage message, OutputStream out) throws IOException {
    FileInfoRequestMessage typed = (FileInfoRequestMessage) message;
    com.elrorio.util.codec.StringCodec.writeString(typed.value, defaultName, out);
  }

  private static final String defaultName;

  static {
    defaultName = "".intern();
  }

}
