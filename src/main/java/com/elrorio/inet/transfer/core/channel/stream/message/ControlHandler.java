/*
 * Handler for ping and sender-done messages, one method per message class.
 */
package com.elrorio.inet.transfer.core.channel.stream.message;

public interface ControlHandler {
    void handlePing(PingMessage msg);

    void handleSenderDone(SenderDoneMessage msg);
}
