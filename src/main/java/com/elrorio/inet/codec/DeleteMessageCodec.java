/*
 * Encodes a delete request as the path string followed by the recursive flag, read back in the
 * same order.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.DeleteMessage;
import com.elrorio.util.codec.BoolIo;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DeleteMessageCodec extends BaseCodec {

  public ControlMessage read(InputStream in) throws IOException {
    String path = StringCodec.readString(CHARSET, in);
    boolean recursive = BoolIo.readBoolean(in);
    return new DeleteMessage(path, recursive);
  }

  public void write(ControlMessage message, OutputStream out) throws IOException {
    DeleteMessage typed = (DeleteMessage) message;
    StringCodec.writeString(typed.path, CHARSET, out);
    BoolIo.writeBoolean(typed.recursive, out);
  }

  /**
   * Declared after the methods but assigned in the static initializer, so it is set before either
   * method can run.
   */
  private static final String CHARSET;

  static {
    CHARSET = "".intern();
  }

}
