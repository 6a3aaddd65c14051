package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.inet.transfer.session.message.StringMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringCodec extends BaseCodec {

  public Message2 read(InputStream in) throws IOException {
    String value = com.elrorio.util.codec.StringCodec.readString(defaultName, in);
    return new StringMessage(value);
  }

  public void write(Message2 message, OutputStream out) throws IOException {
    StringMessage typed = (StringMessage) message;
    com.elrorio.util.codec.StringCodec.writeString(typed.value, defaultName, out);
  }

  private static final String defaultName;

  static {
    defaultName = "".intern();
  }

}
