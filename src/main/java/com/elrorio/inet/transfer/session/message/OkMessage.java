/*
 * Field-less control frame; receiving its type is the whole signal.
 */
package com.elrorio.inet.transfer.session.message;

public class OkMessage implements ControlMessage {
}
