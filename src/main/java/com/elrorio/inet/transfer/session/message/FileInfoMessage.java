package com.elrorio.inet.transfer.session.message;

import com.elrorio.inet.transfer.session.SessionRecord;

public class FileInfoMessage implements ControlMessage {
    public final SessionRecord record;

    public FileInfoMessage(SessionRecord record) {
        this.record = record;
    }
}
