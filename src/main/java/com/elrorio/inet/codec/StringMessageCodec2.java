package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.inet.transfer.session.message.NameMessage;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringMessageCodec2 extends BaseCodec {

  public Message2 read(InputStream in) throws IOException {
    String value = StringCodec.readString(defaultName, in);
    return new NameMessage(value);
  }

  public void write(Message2 message, OutputStream out) throws IOException {
    NameMessage typed = (NameMessage) message;
    StringCodec.writeString(typed.value, defaultName, out);
  }

  private static final String defaultName;

  static {
    defaultName = "".intern();
  }

}
