/*
 * Fatal error report of the SCP protocol: status byte 2 followed by the error text.
 */
package com.elrorio.inet.scp.messages;

/**
 * Status byte 2 and a text: the other side reports a fatal error.
 */
public class FatalErrorMessage extends Message {

    public final String text;

    public FatalErrorMessage(String text) {
        super((char) 2);
        this.text = text;
    }

    @Override
    protected String getLine() {
        return text;
    }

    /**
     * Only the text is returned, without the control byte that Message.toString would put in
     * front.
     */
    @Override
    public String toString() {
        return text;
    }
}
