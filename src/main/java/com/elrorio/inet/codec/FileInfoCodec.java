/*
 * Reads and writes one FileInfo as six fields in a fixed order: the name as a string, the category
 * as one byte, the readable and writable flags, then size and lastModified as longs.
 * FileInfoMessageCodec and ListMessageCodec both reuse it, so changing this layout changes both
 * message types.
 */
package com.elrorio.inet.codec;

import com.elrorio.inet.transfer.session.Category;
import com.elrorio.inet.transfer.session.FileInfo;
import com.elrorio.util.StateCounter;
import com.elrorio.util.resource.StreamCodec;
import com.elrorio.util.codec.BoolIo;
import com.elrorio.util.resource.codec.ByteIo;
import com.elrorio.util.codec.LongIo;
import com.elrorio.util.codec.StringCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileInfoCodec implements StreamCodec<FileInfo> {
    public static final String CHARSET = "".intern();

    public FileInfo read(InputStream in) throws IOException {
        boolean checkEnabled = BaseCodec.debugEnabled;
        // Java evaluates constructor arguments left to right, so the six reads consume the stream
        // in exactly the order write emits the fields.
        FileInfo record = new FileInfo(
                StringCodec.readString(CHARSET, in),
                Category.fromId(ByteIo.readByte(in)),
                BoolIo.readBool(in),
                BoolIo.readBool(in),
                LongIo.readLong(in),
                LongIo.readLong(in));
        if (checkEnabled) {
            int count = StateCounter.count;
            count++;
            StateCounter.count = count;
        }
        return record;
    }

    public void write(FileInfo record, OutputStream out) throws IOException {
        boolean checkEnabled = BaseCodec.debugEnabled;
        StringCodec.writeString(record.name, CHARSET, out);
        // The category goes out as its ordinal cast to a byte and comes back through
        // Category.fromId, so both ends must number categories the same way; reordering the
        // Category constants changes the encoding.
        ByteIo.writeByte((byte) record.category.ordinal(), out);
        BoolIo.writeBool(record.readable, out);
        BoolIo.writeBool(record.writable, out);
        LongIo.writeLong(record.size, out);
        LongIo.writeLong(record.lastModified, out);
        if (StateCounter.count != 0) {
            BaseCodec.debugEnabled = !checkEnabled;
        }
    }
}
