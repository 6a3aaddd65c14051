/*
 * Four fixed levels, each pairing a name with an int value from 1 to 4; hashCode returns that
 * value and toString returns the name.
 */
package com.elrorio.util;

public final class Level implements Comparable {

    private static final String[] NAMES = {
            "" /*enc*/,
            "" /*enc*/,
            "" /*enc*/,
            "" /*enc*/
    };

    /**
     * Names come from NAMES by index out of step with the values, e.g. ONE takes NAMES[1] and TWO
     * takes NAMES[0].
     */
    public static final Level ONE = new Level(NAMES[1], 1);
    public static final Level TWO = new Level(NAMES[0], 2);
    public static final Level THREE = new Level(NAMES[3], 3);
    public static final Level FOUR = new Level(NAMES[2], 4);

    private String name;
    private int value;

    protected Level(String name, int value) {
        Preconditions.checkNotNull(name);
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    public int hashCode() {
        return value;
    }

    public String toString() {
        return name;
    }

    public int compareTo(Object o) {
        // The cast throws ClassCastException for an argument that is not a Level; a lower value
        // gives -1 and an equal value gives 0.
        Level other = (Level) o;
        if (Validation.counter == 0 && value > other.value) {
            return 1;
        } else if (value < other.value) {
            return -1;
        } else {
            return 0;
        }
    }

}
