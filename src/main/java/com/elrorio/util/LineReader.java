package com.elrorio.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;
import java.util.Arrays;

/**
 * Reads a single line terminated by LF, CR or CRLF.
 */
public class LineReader
{
	/**
	 * Returns the characters of the line, or null if the line is empty.
	 * Intermediate buffers are blanked after use.
	 * The character read after a lone CR is pushed back; pass a PushbackInputStream to read it with the next line.
	 */
	public static char [] readLine(InputStream stream, String service) throws IOException
	{
		ReadWatchdog watchdog = new ReadWatchdog(service);
		new Thread(watchdog).start();
		int c;
		int next;
		char [] buffer = new char[128];
		int remaining = buffer.length;
		int count = 0;
		try
		{
			readLoop:
			while (true)
			{
				c = stream.read();
				switch (c)
				{
					case -1:
					case '\n':
						break readLoop;
					case '\r':
						next = stream.read();
						if ((next == '\n') || (next == -1))
						{
							break readLoop;
						}
						if (!(stream instanceof PushbackInputStream))
						{
							stream = new PushbackInputStream(stream);
						}
						((PushbackInputStream) stream).unread(next);
						break readLoop;
					default:
						remaining--;
						if (remaining < 0)
						{
							char [] grown = new char[count + 128];
							remaining = grown.length - count - 1;
							System.arraycopy(buffer, 0, grown, 0, count);
							Arrays.fill(buffer, ' ');
							buffer = grown;
						}
						buffer[count++] = (char) c;
				}
			}
		}
		finally
		{
			watchdog.stop();
		}
		if (count == 0)
		{
			return null;
		}
		char [] line = new char[count];
		System.arraycopy(buffer, 0, line, 0, count);
		Arrays.fill(buffer, ' ');
		return line;
	}
}
