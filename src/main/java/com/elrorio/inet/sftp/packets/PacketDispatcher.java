/*
 * Server-side handling of parsed requests: one method per request type covered, each taking the
 * parsed request and returning the packet to reply with, which Dispatchable.accept passes back.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;

import java.io.IOException;

/**
 * Handles request packets and returns the reply packet for each.
 */
public interface PacketDispatcher {

  /**
   * Requests such as OPEN or READ have no handler method in this interface.
   */
  SftpPacket onSshFxpInit(SshFxpInit packet) throws IOException;

  SftpPacket onSshFxpWrite(SshFxpWrite packet) throws IOException;

  SftpPacket onSshFxpSetstat(SshFxpSetstat packet) throws IOException;

  SftpPacket onSshFxpFsetstat(SshFxpFsetstat packet) throws IOException;

  SftpPacket onSshFxpFstat(SshFxpFstat packet) throws IOException;

  SftpPacket onSshFxpLstat(SshFxpLstat packet) throws IOException;

  SftpPacket onSshFxpMkdir(SshFxpMkdir packet) throws IOException;

  SftpPacket onSshFxpRemove(SshFxpRemove packet) throws IOException;

  SftpPacket onSshFxpRmdir(SshFxpRmdir packet) throws IOException;

  SftpPacket onSshFxpStat(SshFxpStat packet) throws IOException;
}
