package com.elrorio.util.pipeline;

import com.elrorio.util.Preconditions;

public class Transition {

    public final State from;

    public final Class eventType;

    public final State to;

    public Transition(State from, Class eventType, State to) {
        this.from = from;
        this.eventType = eventType;
        this.to = to;
    }

    public String toString() {
        boolean test = Step.testMode;
        String string = "" + from + "" + eventType + "" + to + "}";

        if (Preconditions.checks != 0)
            Step.testMode = !test;

        return string;
    }
}
