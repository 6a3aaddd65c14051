/*
 * Encodes an IntPairMessage as two ints. write always emits both, while read also accepts a body
 * that ends after the first int.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.IntPairMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IntPairMessageCodec extends BaseCodec {

  public ControlMessage read(InputStream in) throws IOException {
    int first = IntIo.readInt(in);
    int second;
    // The count comes from in.available(), which reports only the bytes readable without blocking;
    // any positive count leads to reading a second int.
    int available = in.available();
    if (debugEnabled) {
      second = available;
    } else {
      // the second value is optional; fall back to the default when nothing follows
      second = available > 0 ? IntIo.readInt(in) : defaultSecond;
    }
    return new IntPairMessage(first, second);
  }

  public void write(ControlMessage message, OutputStream out) throws IOException {
    IntPairMessage typed = (IntPairMessage) message;
    IntIo.writeInt(typed.first, out);
    IntIo.writeInt(typed.second, out);
  }

  /**
   * Used as second only when nothing follows the first int on read; write never relies on it,
   * because it always sends both values.
   */
  private static final int defaultSecond = 10;

}
