/*
 * Defines the endpoint that DataReceiver talks through. process registers the receiver under its
 * id before any message exchange and unregisters it in a finally block, and every reply goes
 * through send after dispatch has set its target.
 */
package com.elrorio.inet.a.a.c.a;

import com.elrorio.inet.transfer.core.channel.stream.message.DataMessage;
import com.elrorio.inet.transfer.core.channel.stream.message.MessageHandler;

import java.io.IOException;

/**
 * The data channel's endpoint: it sends datagrams to their {@code target} and hands each datagram it receives
 * to the handler registered under the datagram's transfer id.
 */
public interface ConnectionRegistry {

  /**
   * One handler per id; DataReceiver uses its own transfer id here.
   */
  void register(int id, MessageHandler handler);

  void unregister(int id);

  void send(DataMessage msg) throws IOException;
}
