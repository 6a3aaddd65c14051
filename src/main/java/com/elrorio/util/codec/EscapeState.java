/*
 * Parser state entered after a backslash: the next character is kept literally, even a backslash,
 * CR or LF, and parsing returns to the codec's shared normal state.
 */
package com.elrorio.util.codec;

public class EscapeState implements ParseState
{

    //~ Instance fields ---------------------------------------------------------------------------

    final PropertyMapCodec owner;

    //~ Constructors ------------------------------------------------------------------------------

    /**
     * Creates a new EscapeState instance.
     * @param owner the owning instance
     */
    public EscapeState(PropertyMapCodec owner)
    {
        this.owner = owner;
    }

    //~ Methods -----------------------------------------------------------------------------------

    public ParseState process(char c, StringBuffer lineBuffer)
    {
        lineBuffer.append(c);
        return PropertyMapCodec.getNormalState(owner);
    }

    public boolean isContinuing()
    {
        // A line never ends in this state, so an escaped LF stays inside the line.
        return true;
    }
}
