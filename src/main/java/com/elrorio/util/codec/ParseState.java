/*
 * A line-reading state that consumes one character and returns the next state.
 */
package com.elrorio.util.codec;

public interface ParseState
{

    //~ Methods -----------------------------------------------------------------------------------

    ParseState process(char c, StringBuffer lineBuffer);

    boolean isContinuing();
}
