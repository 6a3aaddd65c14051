/*
 * Field-less control frame with no data, told apart only by class.
 */
package com.elrorio.inet.transfer.session.message;

public class ProtectReplyMessage implements ControlMessage {
}
