/*
 * Callback that ResetMessage.accept casts its handler to and calls.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

public interface ResetHandler {
    void handleReset(ResetMessage msg);
}
