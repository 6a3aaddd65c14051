/*
 * Two kinds; fromId indexes values(), so an id outside 0..1 throws ArrayIndexOutOfBoundsException,
 * and reordering the constants changes their ids.
 */
package com.elrorio.inet.transfer.session;

/**
 * The kind of a {@link FileInfo}; its ordinal is its id on the wire.
 */
public enum Category {
    FILE,
    DIRECTORY;

    public static Category fromId(int id) {
        return values()[id];
    }
}
