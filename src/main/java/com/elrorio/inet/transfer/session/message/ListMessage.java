/*
 * Control frame carrying a listing as a list of FileInfo records, kept as the given list.
 */
package com.elrorio.inet.transfer.session.message;

import com.elrorio.inet.transfer.session.FileInfo;
import java.util.List;

public class ListMessage implements ControlMessage {
    public final List<FileInfo> records;

    public ListMessage(List<FileInfo> records) {
        this.records = records;
    }
}
