package com.elrorio.inet.util;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The byte queue, delimited text and Base64 decoding. Base64 encoding stops on the blank alphabet
 * (Base64Coder line 9) and is not run.
 */
class InetUtilTest {

    @Test
    void queueIsFirstInFirstOutAndGrowsOnDemand() throws BufferException {
        ByteQueue queue = new ByteQueue(2, true);
        queue.writeBytes(new byte[]{1, 2, 3});
        queue.writeByte((byte) 4);
        assertEquals(1, queue.readByte());
        byte[] rest = new byte[3];
        queue.readBytes(rest);
        assertArrayEquals(new byte[]{2, 3, 4}, rest);
        assertThrows(BufferException.class, queue::readByte);
        ByteQueue fixed = new ByteQueue(2, false);
        assertThrows(BufferException.class, () -> fixed.writeBytes(new byte[3]));
    }

    @Test
    void delimitedLinesRoundTrip() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DelimitedWriter writer = new DelimitedWriter(out, "\r\n");
        writer.writeLine("first");
        writer.writeLine("");
        writer.write("last");
        writer.close();
        DelimitedReader reader = new DelimitedReader(new ByteArrayInputStream(out.toByteArray()), "\r\n");
        assertEquals("first", reader.readUntilDelimiter());
        assertEquals("", reader.readUntilDelimiter());
        assertEquals("last", reader.readUntilDelimiter());
        assertFalse(reader.isDelimiterFound());
        assertNull(reader.readUntilDelimiter());
        assertEquals(3, reader.getLineCount());
    }

    @Test
    void base64DecodesAndSkipsLineBreaks() {
        assertArrayEquals("Many hands".getBytes(), new Base64Coder().decode("TWFueSBo\r\nYW5kcw==".toCharArray()));
    }
}
