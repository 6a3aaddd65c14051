package com.elrorio.inet.codec;

import com.elrorio.inet.protocol.session.message.DefaultNameMessage;
import com.elrorio.inet.protocol.session.message.Message;
import com.elrorio.util.io.codec.StringIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NameCodec extends BaseCodec {

  public Message read(InputStream in) throws IOException {
    String name = StringIo.readString(defaultName, in);
    return new DefaultNameMessage(name);
  }

  public void write(Message message, OutputStream out) throws IOException {
    DefaultNameMessage typed = (DefaultNameMessage) message;
    StringIo.writeString(typed.value, defaultName, out);
  }

  private static final String defaultName;

  static {
    defaultName = "".intern();
  }

}
