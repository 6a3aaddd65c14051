/*
 * Wraps a FileInfo in a FileInfoMessage. The body is exactly one record in FileInfoCodec's layout,
 * and read and write hand the stream straight to that codec.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.FileInfo;
import com.elrorio.inet.transfer.session.message.FileInfoMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileInfoMessageCodec extends BaseCodec {

  public ControlMessage read(InputStream in) throws IOException {
    FileInfo record = codec.read(in);
    return new FileInfoMessage(record);
  }

  public void write(ControlMessage message, OutputStream out) throws IOException {
    FileInfoMessage typed = (FileInfoMessage) message;
    codec.write(typed.record, out);
  }

  /**
   * Instance field initializers run at construction whatever their place in the class, so codec is
   * set before read or write can use it.
   */
  private final FileInfoCodec codec = new FileInfoCodec();

}
