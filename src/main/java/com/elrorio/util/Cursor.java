/*
 * Keeps an index into the caller's list without copying it, so later changes to the list show
 * through; position -1 means before the first item.
 */
package com.elrorio.util;

import java.util.List;

/** A position in a list: {@link #next()} moves forward, {@link #moveTo(int)} jumps. */
public class Cursor<T> {

    private final List<T> items;
    private int position = -1;

    public Cursor(List<T> items) {
        Preconditions.checkNotNull(items);
        this.items = items;
    }

    public void reset() {
        position = -1;
    }

    public boolean hasNext() {
        return position + 1 < items.size();
    }

    /**
     * At the end, moveTo throws IndexOutOfBoundsException and the position does not change.
     */
    public T next() {
        moveTo(position + 1);
        return items.get(position);
    }

    public void moveTo(int index) {
        if (index < 0 || index >= items.size()) {
            throw new IndexOutOfBoundsException(String.valueOf(index));
        }
        position = index;
    }

    /**
     * Before the first next, or after reset, the index is -1 and List.get(-1) throws.
     */
    public T current() {
        return items.get(position);
    }
}
