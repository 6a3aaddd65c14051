/*
 * Encodes the download-id reply as one int; Session takes this reply type to mean a transfer is
 * open and will end with one more reply.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.DownloadIdMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DownloadIdMessageCodec extends BaseCodec {

  public ControlMessage read(InputStream in) throws IOException {
    int value = IntIo.readInt(in);
    return new DownloadIdMessage(value);
  }

  public void write(ControlMessage message, OutputStream out) throws IOException {
    DownloadIdMessage typed = (DownloadIdMessage) message;
    IntIo.writeInt(typed.id, out);
  }

}
