/*
 * Lets a request packet be handed to a PacketDispatcher; accept returns the reply packet that
 * results.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;

import java.io.IOException;

/**
 * A request packet that a {@link PacketDispatcher} handles.
 */
public interface Dispatchable {

  SftpPacket accept(PacketDispatcher dispatcher) throws IOException;
}
