package com.elrorio.inet.transfer.session.message;

import com.elrorio.inet.transfer.session.SessionRecord;
import java.util.List;

public class RecordListMessage implements ControlMessage {
    public final List<SessionRecord> records;

    public RecordListMessage(List<SessionRecord> records) {
        this.records = records;
    }
}
