/*
 * Encodes the data-port reply as a single int, the UDP port that login combines with the control
 * host to form the data endpoint.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.message.DataPortMessage;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataPortMessageCodec extends BaseCodec {

  public ControlMessage read(InputStream in) throws IOException {
    int value = IntIo.readInt(in);
    return new DataPortMessage(value);
  }

  public void write(ControlMessage message, OutputStream out) throws IOException {
    DataPortMessage typed = (DataPortMessage) message;
    // Only DataPortMessage instances are accepted; any other control message fails the cast above.
    IntIo.writeInt(typed.port, out);
  }

}
