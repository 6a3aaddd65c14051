package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ComplexMessage;
import com.elrorio.inet.transfer.session.message.Message2;
import com.elrorio.util.Quantity;
import com.elrorio.util.codec.BoolIo;
import com.elrorio.util.codec.LongIo;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ComplexCodec extends BaseCodec {

  public Message2 read(InputStream in) throws IOException {
    String name = StringCodec.readString(defaultName, in);
    long time = LongIo.readLong(in);
    long flagValue = LongIo.readLong(in);
    Quantity flag = Quantity.of(flagValue);
    boolean enabled = BoolIo.readBoolean(in);
    boolean visible = BoolIo.readBoolean(in);
    return new ComplexMessage(name, time, flag, enabled, visible);
  }

  public void write(Message2 message, OutputStream out) throws IOException {
    ComplexMessage typed = (ComplexMessage) message;
    StringCodec.writeString(typed.name, defaultName, out);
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
