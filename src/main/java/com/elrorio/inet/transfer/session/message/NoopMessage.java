/*
 * Field-less control frame whose only content is its type.
 */
package com.elrorio.inet.transfer.session.message;

public class NoopMessage implements ControlMessage {
}
