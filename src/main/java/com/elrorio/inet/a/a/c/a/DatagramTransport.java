/*
 * Sends and receives transfer messages over one UDP socket, one message per datagram. The
 * constructor starts a daemon receiver thread right away, so messages can arrive as soon as the
 * object exists. send encodes a message through the codec registry and addresses it to msg.target.
 * The receiver decodes each datagram, sets its sender as msg.source, and calls the handler
 * registered under msg.id. Handlers are kept in a concurrent map because register and unregister
 * run on other threads while the receiver reads it. Handlers run on the receiver thread, and close
 * ends the loop by closing the socket.
 */
package com.elrorio.inet.a.a.c.a;

import com.elrorio.inet.cache.codec.MessageCodecRegistry;
import com.elrorio.inet.transfer.core.channel.stream.message.DataMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.MessageHandler;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The UDP endpoint of the data channel. Each datagram is one message of {@link MessageCodecRegistry}; a thread
 * receives them and hands each to the handler registered under its transfer id. Datagrams of no registered
 * transfer, and those that do not decode, are dropped.
 */
public class DatagramTransport implements ConnectionRegistry, Closeable {

  /**
   * The largest UDP payload over IPv4 (65535 less the 8-byte UDP and 20-byte IP headers), so a
   * received datagram never overflows this buffer.
   */
  private static final int MAX_DATAGRAM = 65507;
  private static final Logger log = Logger.getLogger(DatagramTransport.class.getName());

  private final DatagramSocket socket;
  private final MessageCodecRegistry codec = MessageCodecRegistry.createDefault();
  private final Map<Integer, MessageHandler> handlers = new ConcurrentHashMap<Integer, MessageHandler>();

  public DatagramTransport(DatagramSocket socket) {
    this.socket = socket;
    // Field initializers run before this body, so codec and handlers are ready when the thread
    // first uses them.
    Thread receiver = new Thread(this::receive, getClass().getSimpleName() + ' ' + socket.getLocalPort());
    // A daemon thread does not keep the JVM alive after the transport is abandoned.
    receiver.setDaemon(true);
    receiver.start();
  }

  /**
   * Opens a transport on {@code address} (port 0 picks a free port).
   */
  public static DatagramTransport bind(InetSocketAddress address) throws IOException {
    return new DatagramTransport(new DatagramSocket(address));
  }

  public InetSocketAddress getLocalAddress() {
    return (InetSocketAddress) socket.getLocalSocketAddress();
  }

  public void register(int id, MessageHandler handler) {
    handlers.put(id, handler);
  }

  public void unregister(int id) {
    handlers.remove(id);
  }

  public void send(DataMessage msg) throws IOException {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream(1500);
    codec.write(msg, buffer);
    // The datagram carries exactly the encoded bytes, buffer.size() of them.
    socket.send(new DatagramPacket(buffer.toByteArray(), buffer.size(), msg.target));
  }

  public void close() {
    socket.close();
  }

  private void receive() {
    byte[] buffer = new byte[MAX_DATAGRAM];
    // Closing the socket makes the blocked receive throw, and this check then ends the loop.
    while (!socket.isClosed()) {
      // A fresh packet restores the full length each time, but the byte array is shared, so each
      // datagram is decoded before the next receive.
      DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
      try {
        socket.receive(packet);
        // Only the received length is decoded, not the rest of the reused buffer.
        DataMessage msg = codec.read(new ByteArrayInputStream(packet.getData(), 0, packet.getLength()));
        msg.source = (InetSocketAddress) packet.getSocketAddress();
        // A message whose id has no registered handler is dropped.
        MessageHandler handler = handlers.get(msg.id);
        if (handler != null) {
          handler.handleMessage(msg);
        }
      } catch (Exception e) {
        // An exception after close is how the loop ends, so it is not logged; a bad datagram is
        // logged at FINER and the loop goes on.
        if (!socket.isClosed()) {
          log.log(Level.FINER, e.toString(), e);
        }
      }
    }
  }
}
