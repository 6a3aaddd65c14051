/*
 * Field-less control frame; the class carries no data of its own.
 */
package com.elrorio.inet.transfer.session.message;

public class ProtectMessage implements ControlMessage {
}
