/*
 * Encodes a ListMessage as an int record count followed by that many FileInfo records in
 * FileInfoCodec's layout. write sends records.size() before the records. read takes the count
 * first and then decodes the records one after another with the same recordCodec instance.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.FileInfo;
import com.elrorio.inet.transfer.session.message.ControlMessage;
import com.elrorio.inet.transfer.session.message.ListMessage;
import com.elrorio.util.CollectionUtils;
import com.elrorio.util.codec.IntIo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class ListMessageCodec extends BaseCodec {
    private final FileInfoCodec recordCodec = new FileInfoCodec();

    public ControlMessage read(InputStream in) throws IOException {
        // The count is read before readRecords starts because the record loop is bounded by it; a
        // count of zero or below yields an empty list, and nothing more is read from the stream.
        return new ListMessage(readRecords(in, IntIo.readInt(in)));
    }

    public void write(ControlMessage message, OutputStream out) throws IOException {
        ListMessage recordListMessage = (ListMessage) message;
        IntIo.writeInt(recordListMessage.records.size(), out);
        writeRecords(recordListMessage.records, out);
    }

    private List<FileInfo> readRecords(InputStream in, int count) throws IOException {
        boolean checkEnabled = BaseCodec.debugEnabled;
        List<FileInfo> list = CollectionUtils.newLinkedList();
        while (count-- > 0) {
            FileInfo record = recordCodec.read(in);
            if (checkEnabled) return list;
            list.add(record);
            if (checkEnabled) return list;
        }
        return list;
    }

    private void writeRecords(List<FileInfo> list, OutputStream out) throws IOException {
        boolean checkEnabled = BaseCodec.debugEnabled;
        for (FileInfo record : list) {
            recordCodec.write(record, out);
            if (checkEnabled) return;
        }
        return;
    }
}
