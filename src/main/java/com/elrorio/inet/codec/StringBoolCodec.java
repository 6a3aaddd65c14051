package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.inet.transfer.session.message.StringBoolMessage;
import com.elrorio.util.codec.BoolIo;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StringBoolCodec extends BaseCodec {

  public Message2 read(InputStream in) throws IOException {
    String name = StringCodec.readString(defaultName, in);
    boolean enabled = BoolIo.readBoolean(in);
    return new StringBoolMessage(name, enabled);
  }

  public void write(Message2 message, OutputStream out) throws IOException {
    StringBoolMessage typed = (StringBoolMessage) message;
    StringCodec.writeString(typed.name, defaultName, out);
    BoolIo.writeBoolean(typed.enabled, out);
  }

  private static final String defaultName;

  static {
    defaultName = "".intern();
  }

}
