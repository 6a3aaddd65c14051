package com.elrorio.inet.codec;

import com.elrorio.inet.protocol.session.message.ComplexMessage;
import com.elrorio.inet.protocol.session.message.Message;
import com.elrorio.util.Flag;
import com.elrorio.util.codec.BoolIo;
import com.elrorio.util.codec.LongIo;
import com.elrorio.util.io.codec.StringIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ComplexCodec extends BaseCodec {

  public Message read(InputStream in) throws IOException {
    String name = StringIo.readString(defaultName, in);
    long time = LongIo.readLong(in);
    long flagValue = LongIo.readLong(in);
    Flag flag = Flag.of(flagValue);
    boolean enabled = BoolIo.readBoolean(in);
    boolean visible = BoolIo.readBoolean(in);
    return new ComplexMessage(name, time, flag, enabled, visible);
  }

  public void write(Message message, OutputStream out) throws IOException {
    ComplexMessage typed = (ComplexMessage) message;
    StringIo.writeString(typed.name, defaultName, out);
    LongIo.writeLong(typed.time, out);
    LongIo.writeLong(typed.flag.value(), out);
    BoolIo.writeBoolean(typed.enabled, out);
    BoolIo.writeBoolean(typed.visible, out);
  }

  private static final String defaultName;

  static {
    defaultName = "".intern();
  }

}
