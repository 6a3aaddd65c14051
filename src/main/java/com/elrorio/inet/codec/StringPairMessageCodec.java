package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.inet.transfer.session.message.StringPairMessage2;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringPairMessageCodec extends BaseCodec {

  public Message2 read(InputStream in) throws IOException {
    String first = StringCodec.readString(defaultName, in);
    String second = StringCodec.readString(defaultName, in);
    return new StringPairMessage2(first, second);
  }

  public void write(Message2 message, OutputStream out) throws IOException {
    StringPairMessage2 typed = (StringPairMessage2) message;
    StringCodec.writeString(typed.first, defaultName, out);
    StringCodec.writeString(typed.second, defaultName, out);
  }

  private static final String defaultName;

  static {
    defaultName = "".intern();
  }

}
