package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.RenameMessage;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RenameMessageCodec extends BaseCodec {

  public ControlMessage read(InputStream in) throws IOException {
    String first = StringCodec.readString(defaultName, in);
    String second = StringCodec.readString(defaultName, in);
    return new RenameMessage(first, second);
  }

  public void write(ControlMessage message, OutputStream out) throws IOException {
    RenameMessage typed = (RenameMessage) message;
    StringCodec.writeString(typed.first, defaultName, out);
    StringCodec.writeString(typed.second, defaultName, out);
  }

  private static final String defaultName;

  static {
    defaultName = "".intern();
  }

}
