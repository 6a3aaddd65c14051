/*
 * Control frame returning one name as a string.
 */
package com.elrorio.inet.transfer.session.message;

public class UniqueNameMessage implements ControlMessage {
    public final String name;

    public UniqueNameMessage(String name) {
        this.name = name;
    }
}
