/*
 * Final parser state, reached after an unescaped LF: it reports that the line is complete, which
 * stops the reading loop.
 */
package com.elrorio.util.codec;

public class TerminatorState implements ParseState
{

    //~ Instance fields ---------------------------------------------------------------------------

    final PropertyMapCodec owner;

    //~ Constructors ------------------------------------------------------------------------------

    /**
     * Creates a new instance.
     * @param owner the owning instance
     */
    public TerminatorState(PropertyMapCodec owner)
    {
        this.owner = owner;
    }

    //~ Methods -----------------------------------------------------------------------------------

    public ParseState process(char c, StringBuffer lineBuffer)
    {
        // Any character leaves this state unchanged; readLine stops before feeding it one.
        return this;
    }

    public boolean isContinuing()
    {
        return false;
    }
}
