/*
 * Control frame naming one path at which to create a directory.
 */
package com.elrorio.inet.transfer.session.message;

public class MakeDirectoryMessage implements ControlMessage {
    public final String path;

    public MakeDirectoryMessage(String path) {
        this.path = path;
    }
}
