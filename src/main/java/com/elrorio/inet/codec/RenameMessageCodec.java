/*
 * Encodes a RenameMessage as two StringCodec strings, the source path first and then the target
 * path.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.RenameMessage;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RenameMessageCodec extends BaseCodec {

  public ControlMessage read(InputStream in) throws IOException {
    String fromPath = StringCodec.readString(CHARSET, in);
    // Reading in the order that write uses keeps fromPath and toPath from being swapped; both
    // strings share CHARSET, so the same charset must apply on both ends.
    String toPath = StringCodec.readString(CHARSET, in);
    return new RenameMessage(fromPath, toPath);
  }

  public void write(ControlMessage message, OutputStream out) throws IOException {
    RenameMessage typed = (RenameMessage) message;
    StringCodec.writeString(typed.fromPath, CHARSET, out);
    StringCodec.writeString(typed.toPath, CHARSET, out);
  }

  private static final String CHARSET;

  static {
    CHARSET = "".intern();
  }

}
