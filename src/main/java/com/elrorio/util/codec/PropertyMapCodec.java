/*
 * Converts a string map to and from text lines, each holding an escaped key, the separator and an
 * escaped value, in the configured encoding. Reading feeds each character to the current
 * NormalState, EscapeState or TerminatorState to split the stream into logical lines, then splits
 * each line at its first separator. The codec holds one instance of each state, and the states
 * reach those instances through the static accessors.
 */
package com.elrorio.util.codec;

import com.elrorio.util.CollectionUtils;
import com.elrorio.util.resource.StreamCodec;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.Iterator;
import java.util.Map;

public class PropertyMapCodec implements StreamCodec<Map<String, String>>
{

    //~ Instance fields ---------------------------------------------------------------------------

    private final String encoding;
    private final String separator;
    private final NormalState normalState;
    private final EscapeState escapeState;
    private final TerminatorState terminatorState;

    //~ Constructors ------------------------------------------------------------------------------

    /**
     * Creates a new instance.
     * @param encoding  the encoding of the properties
     * @param separator the separator between keys and values
     */
    public PropertyMapCodec(String encoding, String separator)
    {
        this.encoding = encoding;
        this.separator = separator;
        normalState = new NormalState(this);
        escapeState = new EscapeState(this);
        terminatorState = new TerminatorState(this);
    }

    //~ Methods -----------------------------------------------------------------------------------

    public void write(Map<String, String> properties, OutputStream out) throws IOException
    {
        // The writer is flushed but not closed, so the caller's stream stays open; an unknown
        // encoding name fails here with UnsupportedEncodingException.
        Writer writer = new OutputStreamWriter(out, encoding);
        Iterator<String> keys = properties.keySet().iterator();

        while (keys.hasNext())
        {
            String key = keys.next();
            Object value = properties.get(key);
            writer.write(escape(key));
            writer.write(separator);
            // A null value is written as an empty string, so it reads back as "".
            writer.write(escape(value != null ? value.toString() : ""));
            writer.write('\n');
        }

        writer.flush();
    }

    public Map<String, String> read(InputStream in) throws IOException
    {
        int separatorIndex;
        InputStreamReader reader = new InputStreamReader(in, encoding);
        Map<String, String> properties = CollectionUtils.newHashMap();
        StringBuffer lineBuffer = new StringBuffer();
        String line;

        do
        {
            if ((line = readLine(reader, lineBuffer)) == null)
            {
                break;
            }

            if (line.length() == 0)
            {
                continue;
            }

            // Only the first separator counts, so with separator "=" the line "a=b=c" gives key
            // "a" and value "b=c".
            separatorIndex = line.indexOf(separator);
            // A line with no separator, or one ending in it, becomes a key with an empty value;
            // for example, "a" and "a=" both map "a" to "".
            if (separatorIndex == -1 || separatorIndex == line.length() - separator.length())
            {
                properties.put(separatorIndex == -1 ? line : line.substring(0, separatorIndex), "");
            }
            else if (separatorIndex == 0)
            {
                // The line "=x" maps the empty key to "x". Values are trimmed while keys are kept
                // as they are, and a later line with the same key replaces the earlier one.
                properties.put("", line.substring(separator.length()).trim());
            }
            else
            {
                properties.put(line.substring(0, separatorIndex), line.substring(separatorIndex + separator.length()).trim());
            }
        } while (true);

        return properties;
    }

    private String readLine(Reader in, StringBuffer lineBuffer) throws IOException
    {
        // Each call starts in a fresh NormalState. The loop stops at end of input or once a state
        // reports it is not continuing, which happens after an unescaped LF.
        ParseState currentState = new NormalState(this);
        int i;

        while ((i = in.read()) != -1 && (currentState = currentState.process((char) i, lineBuffer)).isContinuing())
        {
            ;
        }

        // End of input with nothing buffered means there are no more lines. A final line without
        // LF is still returned, and lineBuffer is cleared for the next call.
        if (i == -1 && lineBuffer.length() == 0)
        {
            return null;
        }
        else
        {
            String line = lineBuffer.toString();
            lineBuffer.setLength(0);
            return line;
        }
    }

    // a backslash, CR or LF is written after a backslash, so that the escape state of read keeps it
    private static String escape(String text)
    {
        // Backslashes are doubled first so that the backslashes added before CR and LF are not
        // doubled again; for example, a, LF, b becomes a, backslash, LF, b, which read restores.
        return text.replace("\\", "\\\\").replace("\r", "\\\r").replace("\n", "\\\n");
    }

    static EscapeState getEscapeState(PropertyMapCodec codec)
    {
        return codec.escapeState;
    }

    static TerminatorState getTerminatorState(PropertyMapCodec codec)
    {
        return codec.terminatorState;
    }

    static NormalState getNormalState(PropertyMapCodec codec)
    {
        return codec.normalState;
    }
}
