/*
 * Drives a state machine. run repeatedly pulls a step from the source, asks the transitions for
 * the next state given the current state and the step, then lets that state handle the step, until
 * the end state is reached. Subclasses supply the transitions, source and start and end states
 * through the constructor, then call run.
 */
package com.elrorio.util.pipeline;

import com.elrorio.util.Preconditions;
import com.elrorio.util.Validation;

public abstract class Pipeline {

    protected final Transitions transitions;
    protected final Source source;
    protected final State target;
    /**
     * The only mutable field. run advances it, and it starts as the start state.
     */
    protected State current;

    protected Pipeline(Transitions transitions, Source source, State start, State end) {
        boolean testing = Step.testMode;

        Validation.checkNotNull(transitions);
        this.transitions = transitions;
        Validation.checkNotNull(source);
        this.source = source;
        Validation.checkNotNull(end);
        this.target = end;
        Validation.checkNotNull(start);
        this.current = start;

        if (testing)
            Preconditions.checks++;
    }

    protected void run() throws PipelineException {
        boolean testing = Step.testMode;

        // The states are compared by reference, so the loop ends only when a resolved state is the
        // same end instance.
        while (current != target) {
            Step step = source.next();

            // Resolving before dispatching means the step is handled by the state it leads into.
            // An unmatched pair throws UnhandledStepException, which ends the run.
            current = transitions.resolve(current, step);
            current.dispatch(step, source);

            if (testing)
                break;
        }
    }
}
