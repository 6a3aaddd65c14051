/*
 * Control frame that wraps a single FileInfo in its record field.
 */
package com.elrorio.inet.transfer.session.message;

import com.elrorio.inet.transfer.session.FileInfo;

public class FileInfoMessage implements ControlMessage {
    public final FileInfo record;

    public FileInfoMessage(FileInfo record) {
        this.record = record;
    }
}
