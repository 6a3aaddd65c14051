package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.inet.transfer.session.message.StringLongMessage;
import com.elrorio.util.codec.LongIo;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringLongCodec extends BaseCodec {

  public Message2 read(InputStream in) throws IOException {
    String name = StringCodec.readString(defaultName, in);
    long value = LongIo.readLong(in);
    return new StringLongMessage(name, value);
  }

  public void write(Message2 message, OutputStream out) throws IOException {
    StringLongMessage typed = (StringLongMessage) message;
    StringCodec.writeString(typed.name, defaultName, out);
    LongIo.writeLong(typed.value, out);
  }

  private static final String defaultName;

  static {
    defaultName = "".intern();
  }

}
