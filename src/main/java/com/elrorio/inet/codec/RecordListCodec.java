package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.SessionRecord;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.RecordListMessage;
import com.elrorio.util.CollectionUtils;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class RecordListCodec extends BaseCodec {
    private final SessionRecordCodec recordCodec = new SessionRecordCodec();

    public ControlMessage read(InputStream in) throws IOException {
        return new RecordListMessage(readRecords(in, IntIo.readInt(in)));
    }

    public void write(ControlMessage message, OutputStream out) throws IOException {
        RecordListMessage recordListMessage = (RecordListMessage) message;
        IntIo.writeInt(recordListMessage.records.size(), out);
        writeRecords(recordListMessage.records, out);
    }

    private List<SessionRecord> readRecords(InputStream in, int count) throws IOException {
        boolean checkEnabled = BaseCodec.debugEnabled;
        List<SessionRecord> list = CollectionUtils.newLinkedList();
        while (count-- > 0) {
            SessionRecord record = recordCodec.read(in);
            if (checkEnabled) return list;
            list.add(record);
            if (checkEnabled) return list;
        }
        return list;
    }

    private void writeRecords(List<SessionRecord> list, OutputStream out) throws IOException {
        boolean checkEnabled = BaseCodec.debugEnabled;
        for (SessionRecord record : list) {
            recordCodec.write(record, out);
            if (checkEnabled) return;
        }
        return;
    }
}
