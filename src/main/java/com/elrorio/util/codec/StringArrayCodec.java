/*
 * Serializes a string array as a four-byte count followed by each string in DataOutputStream's
 * modified UTF-8 form, and reads that layout back.
 */
package com.elrorio.util.codec;

import com.elrorio.util.SocketUtil;
import com.elrorio.util.resource.StreamCodec;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class StringArrayCodec implements StreamCodec<String[]>
{

    //~ Methods -----------------------------------------------------------------------------------

    public void write(String[] strings, OutputStream os) throws IOException
    {
        DataOutputStream dos = new DataOutputStream(os);

        dos.writeInt(strings.length);

        for (String str : strings)
        {
            dos.writeUTF(str);
        }
        // The stream is flushed, not closed, so the caller can keep writing to it.
        dos.flush();
    }  // end write

    public String[] read(InputStream is) throws IOException
    {
        DataInputStream dis = new DataInputStream(is);
        List<String> strings;

        try
        {
            int count = dis.readInt();
            // A negative count is rejected, and the list grows as strings arrive instead of being
            // sized from the count.
            if (count < 0)
            {
                throw new IOException("Invalid string count: " + count);
            }

            strings = new ArrayList<String>();

            for (int i = 0; i < count; ++i)
            {
                strings.add(dis.readUTF());
            }

            return strings.toArray(new String[strings.size()]);
        }
        catch (RuntimeException | Error e)
        {
            // Runtime exceptions and errors go through SocketUtil.toRuntime and its result is
            // thrown; IOExceptions, such as EOFException on short input, propagate unchanged.
            throw SocketUtil.toRuntime(e);
        }
    }  // end read

}  // end class StringArrayCodec
