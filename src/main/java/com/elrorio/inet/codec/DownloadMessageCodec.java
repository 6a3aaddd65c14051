/*
 * Encodes a download request as path, offset, rate, congestion-control flag and compression flag,
 * in one fixed order shared by read and write.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.DownloadMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.util.Quantity;
import com.elrorio.util.codec.BoolIo;
import com.elrorio.util.codec.LongIo;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadMessageCodec extends BaseCodec {

  public ControlMessage read(InputStream in) throws IOException {
    String path = StringCodec.readString(CHARSET, in);
    long offset = LongIo.readLong(in);
    long rateValue = LongIo.readLong(in);
    // The rate travels as the long that write takes from Quantity.value, and is rebuilt here with
    // Quantity.of.
    Quantity rate = Quantity.of(rateValue);
    boolean congestionControl = BoolIo.readBoolean(in);
    // Two booleans follow the rate; if their order differed between read and write, the congestion
    // and compression settings would swap without any error.
    boolean compressed = BoolIo.readBoolean(in);
    return new DownloadMessage(path, offset, rate, congestionControl, compressed);
  }

  public void write(ControlMessage message, OutputStream out) throws IOException {
    DownloadMessage typed = (DownloadMessage) message;
    StringCodec.writeString(typed.path, CHARSET, out);
    LongIo.writeLong(typed.offset, out);
    LongIo.writeLong(typed.rate.value(), out);
    BoolIo.writeBoolean(typed.congestionControl, out);
    BoolIo.writeBoolean(typed.compressed, out);
  }

  private static final String CHARSET;

  static {
    CHARSET = "".intern();
  }

}
