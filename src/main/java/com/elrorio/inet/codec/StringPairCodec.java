package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.inet.transfer.session.message.StringPairMessage;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringPairCodec extends BaseCodec {

  public Message2 read(InputStream in) throws IOException {
    String first = StringCodec.readString(defaultName, in);
    String second = StringCodec.readString(defaultName, in);
    return new StringPairMessage(first, second);
  }

  public void write(Message2 message, OutputStream out) throws IOException {
    StringPairMessage typed = (StringPairMessage) message;
    StringCodec.writeString(typed.first, defaultName, out);
    StringCodec.writeString(typed.second, defaultName, out);
  }

  private static final String defaultName;

  static {
    defaultName = "".intern();
  }

}
