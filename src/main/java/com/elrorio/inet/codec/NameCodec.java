package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.NamedMessage;
import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class NameCodec extends BaseCodec {

  public Message2 read(InputStream in) throws IOException {
    String name = StringCodec.readString(defaultName, in);
    return new NamedMessage(name);
  }

  public void write(Message2 message, OutputStream out) throws IOException {
    NamedMessage typed = (NamedMessage) message;
    StringCodec.writeString(typed.value, defaultName, out);
  }

  private static final String defaultName;

  static {
    defaultName = "".intern();
  }

}
