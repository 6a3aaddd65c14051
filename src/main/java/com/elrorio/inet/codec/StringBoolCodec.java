package com.elrorio.inet.codec;

import com.elrorio.inet.protocol.session.message.Message;
import com.elrorio.inet.protocol.session.message.StringBoolMessage;
import com.elrorio.util.codec.BoolIo;
import com.elrorio.util.io.codec.StringIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringBoolCodec extends BaseCodec {

  public Message read(InputStream in) throws IOException {
    String name = StringIo.readString(defaultName, in);
    boolean enabled = BoolIo.readBoolean(in);
    return new StringBoolMessage(name, enabled);
  }

  public void write(Message message, OutputStream out) throws IOException {
    StringBoolMessage typed = (StringBoolMessage) message;
    StringIo.writeString(typed.name, defaultName, out);
    BoolIo.writeBoolean(typed.enabled, out);
  }

  private static final String defaultName;

  static {
    defaultName = "".intern();
  }

}
