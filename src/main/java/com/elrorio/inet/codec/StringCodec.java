package com.elrorio.inet.codec;

import com.elrorio.inet.protocol.session.message.Message;
import com.elrorio.inet.protocol.session.message.StringMessage;
import com.elrorio.util.io.codec.StringIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringCodec extends BaseCodec {

  public Message read(InputStream in) throws IOException {
    String value = StringIo.readString(defaultName, in);
    return new StringMessage(value);
  }

  public void write(Message message, OutputStream out) throws IOException {
    StringMessage typed = (StringMessage) message;
    StringIo.writeString(typed.value, defaultName, out);
  }

  private static final String defaultName;

  static {
    defaultName = "".intern();
  }

}
