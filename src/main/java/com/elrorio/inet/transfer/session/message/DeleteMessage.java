/*
 * Control frame naming a path to delete and whether the delete is recursive.
 */
package com.elrorio.inet.transfer.session.message;

public class DeleteMessage implements ControlMessage {
    public final String path;
    public final boolean recursive;

    public DeleteMessage(String path, boolean recursive) {
        this.path = path;
        this.recursive = recursive;
    }
}
