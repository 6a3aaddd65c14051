/*
 * Declares one callback that receives each DataMessage of a transfer.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

/**
 * Takes every datagram of one transfer.
 */
public interface MessageHandler {
    void handleMessage(DataMessage msg);
}
