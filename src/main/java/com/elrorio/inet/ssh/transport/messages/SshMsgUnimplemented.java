/*
 * Holds the message number carried by a type 3 transport message. That number is read and written
 * as an SSH uint32 through either SshUint32 on raw streams or SshReader/SshWriter. Keeping it in a
 * long lets every uint32 value fit without a sign flip, for example 4294967295, which would be -1
 * as an int.
 */
package com.elrorio.inet.ssh.transport.messages;

import com.elrorio.inet.ssh.SshReader;
import com.elrorio.inet.ssh.SshWriter;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshMsgUnimplemented extends Message {

    public static final int TYPE = 3;

    /**
     * Set once in the constructor and written back unchanged by both writeTo overloads.
     */
    private final long messageNo;

    private static final String TEXT;

    // decodes the obfuscated text
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 48;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 1;
                    break;
                default:
                    key = 69;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        TEXT = new String(chars).intern();
    }

    /**
     * Any IOException from SshUint32.readLongFrom, such as a short stream, propagates, and nothing
     * is caught.
     */
    public static SshMsgUnimplemented readFrom(InputStream in) throws IOException {
        Preconditions.checkNotNull(in);
        long messageNo = SshUint32.readLongFrom(in);
        return new SshMsgUnimplemented(messageNo);
    }

    public static Message readFrom(SshReader sshReader) throws IOException {
        Preconditions.checkNotNull(sshReader);
        // Same contract as the stream variant: readUint32 supplies the value, and failures
        // propagate to the caller.
        long messageNo = sshReader.readUint32();
        return new SshMsgUnimplemented(messageNo);
    }

    public SshMsgUnimplemented(long messageNo) {
        super(TYPE);
        this.messageNo = messageNo;
    }

    public long getMessageNo() {
        return messageNo;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        super.writeTo(out);
        // Written after Message's part, mirroring the order in which readFrom expects the number.
        SshUint32.writeLongTo(messageNo, out);
    }

    @Override
    public void writeTo(SshWriter sshWriter) throws IOException {
        super.writeTo(sshWriter);
        sshWriter.writeUint32(messageNo);
    }

    @Override
    public String toString() {
        // The number is appended in decimal, so a value of 4294967295 appears as those ten digits
        // after TEXT.
        return TEXT + messageNo;
    }
}
