package com.elrorio.inet.cache.codec;

import com.elrorio.inet.transfer.core.channel.stream.message.IndexMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.Message2;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IndexMessageCodec implements StreamCodec<Message2> {
  @Override
  public Message2 read(InputStream inputStream) throws IOException {
    int index = IntIo.readInt(inputStream);
    return new IndexMessage(index);
  }

  @Override
  public void write(Message2 message, OutputStream outputStream) throws IOException {
    IntIo.writeInt(((IndexMessage)message).id, outputStream);
  }
}
