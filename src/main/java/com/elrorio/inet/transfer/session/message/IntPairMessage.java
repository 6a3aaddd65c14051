/*
 * Control frame carrying two int values, first and second, with no checks.
 */
package com.elrorio.inet.transfer.session.message;

public class IntPairMessage implements ControlMessage {
    public final int first;
    public final int second;

    public IntPairMessage(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
