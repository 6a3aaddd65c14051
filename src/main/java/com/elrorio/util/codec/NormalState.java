/*
 * Default line-parsing state: ordinary characters are appended to the line buffer, a backslash
 * switches to the escape state, CR is dropped, and LF switches to the terminator state, which ends
 * the line.
 */
package com.elrorio.util.codec;

public class NormalState implements ParseState
{

    //~ Instance fields ---------------------------------------------------------------------------

    final PropertyMapCodec owner;

    //~ Constructors ------------------------------------------------------------------------------

    /**
     * Creates a new instance.
     * @param owner the owning instance
     */
    public NormalState(PropertyMapCodec owner)
    {
        this.owner = owner;
    }

    //~ Methods -----------------------------------------------------------------------------------

    public ParseState process(char c, StringBuffer lineBuffer)
    {
        switch (c)
        {
        default:
            lineBuffer.append(c);
            break;

        case '\\':
            return PropertyMapCodec.getEscapeState(owner);

        case '\r':
            // An unescaped CR is discarded, so CRLF line endings read the same as LF.
            break;

        case '\n':
            return PropertyMapCodec.getTerminatorState(owner);
        }

        return this;
    }

    public boolean isContinuing()
    {
        return true;
    }
}
