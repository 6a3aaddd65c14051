/*
 * Thrown by TransitionTable.resolve when no transition matches. It exposes the current state and
 * the unmatched step as public fields.
 */
package com.elrorio.util.pipeline;

public class UnhandledStepException extends PipelineException {

    public final State state;
    public final Step step;

    public UnhandledStepException(State state, Step step) {
        this.state = state;
        this.step = step;
    }

    public String toString() {
        return "" + state + "" + step;
    }
}
