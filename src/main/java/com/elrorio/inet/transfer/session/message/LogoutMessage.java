/*
 * Field-less control frame; its class alone is the message.
 */
package com.elrorio.inet.transfer.session.message;

public class LogoutMessage implements ControlMessage {
}
