package com.elrorio.inet.codec;

import com.elrorio.inet.protocol.session.message.Message;
import com.elrorio.inet.protocol.session.message.StringLongMessage;
import com.elrorio.util.codec.LongIo;
import com.elrorio.util.io.codec.StringIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringLongCodec extends BaseCodec {

  public Message read(InputStream in) throws IOException {
    String name = StringIo.readString(defaultName, in);
    long value = LongIo.readLong(in);
    return new StringLongMessage(name, value);
  }

  public void write(Message message, OutputStream out) throws IOException {
    StringLongMessage typed = (StringLongMessage) message;
    StringIo.writeString(typed.name, defaultName, out);
    LongIo.writeLong(typed.value, out);
  }

  private static final String defaultName;

  static {
    defaultName = "".intern();
  }

}
