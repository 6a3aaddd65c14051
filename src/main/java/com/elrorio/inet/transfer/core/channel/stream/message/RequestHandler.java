/*
 * Callback that MissingRequestMessage.accept casts its handler to and calls.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

public interface RequestHandler {
    void handleRequest(MissingRequestMessage msg);
}
