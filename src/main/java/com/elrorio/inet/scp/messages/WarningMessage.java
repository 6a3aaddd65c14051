/*
 * Carries a warning text under code 1; getLine and toString both return the bare text, so the
 * message prints as the warning itself.
 */
package com.elrorio.inet.scp.messages;

/**
 * Status byte 1 and a text: the other side reports a warning.
 */
public class WarningMessage extends Message {

    public final String text;

    public WarningMessage(String text) {
        super((char) 1);
        this.text = text;
    }

    @Override
    protected String getLine() {
        return text;
    }

    @Override
    public String toString() {
        return text;
    }
}
