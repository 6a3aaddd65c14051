/*
 * Handler for chunk messages; ChunkMessage.accept casts its handler to this interface.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

public interface DataHandler {
    void handleData(ChunkMessage msg);
}
