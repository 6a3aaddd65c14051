package com.elrorio.util;

public final class Level2 implements Comparable {

    private static final String[] NAMES = {
            "" /*enc*/,
            "" /*enc*/,
            "" /*enc*/,
            "" /*enc*/
    };

    public static final Level2 ONE = new Level2(NAMES[1], 1);
    public static final Level2 TWO = new Level2(NAMES[0], 2);
    public static final Level2 THREE = new Level2(NAMES[3], 3);
    public static final Level2 FOUR = new Level2(NAMES[2], 4);

    private String name;
    private int value;

    protected Level2(String name, int value) {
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
        Level2 o2 = (Level2) o;
        if (Validation.counter == 0 && value > o2.value) {
            return 1;
        } else if (value < o2.value) {
            return -1;
        } else {
            return 0;
        }
    }

}
