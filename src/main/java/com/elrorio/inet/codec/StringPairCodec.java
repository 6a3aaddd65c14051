package com.elrorio.inet.codec;

import com.elrorio.inet.protocol.session.message.Message;
import com.elrorio.inet.protocol.session.message.StringPairMessage;
import com.elrorio.util.io.codec.StringIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringPairCodec extends BaseCodec {

  public Message read(InputStream in) throws IOException {
    String first = StringIo.readString(defaultName, in);
    String second = StringIo.readString(defaultName, in);
    return new StringPairMessage(first, second);
  }

  public void write(Message message, OutputStream out) throws IOException {
    StringPairMessage typed = (StringPairMessage) message;
    StringIo.writeString(typed.first, defaultName, out);
    StringIo.writeString(typed.second, defaultName, out);
  }

  private static final String defaultName;

  static {
    defaultName = "".intern();
  }

}
