package com.elrorio.inet.transfer.session.message;

/**
 * A frame of the control channel; {@code com.elrorio.inet.codec.MessageCodec} maps each class to its type id.
 */
public interface ControlMessage {
}
