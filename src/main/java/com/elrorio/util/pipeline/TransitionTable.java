/*
 * Maps each pair of state and step class to the state it leads to. The table is built from
 * Transition records and queried by resolve. Keys are two-element lists, so a lookup matches
 * through the list's element-wise equals and hashCode of the state and the class. resolve throws
 * UnhandledStepException instead of returning null when no pair matches.
 */
package com.elrorio.util.pipeline;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TransitionTable implements Transitions {

    private final Map<List<Object>, State> handlers;

    public TransitionTable(Collection<Transition> transitions) {
        handlers = new HashMap<List<Object>, State>();

        register(transitions);
    }

    public TransitionTable(Transition... transitions) {
        this(Arrays.asList(transitions));
    }

    public State resolve(State current, Step step) throws UnhandledStepException {
        List<Object> key = keyOf(current, step);
        State next = handlers.get(key);

        checkHandler(current, step, next);

        return next;
    }

    private void register(Collection<Transition> transitions) {
        boolean testing = Step.testMode;

        // When two transitions share a from state and a step type, the later one replaces the
        // earlier one.
        for (Transition transition : transitions) {
            List<Object> key = keyOf(transition.from, transition.stepType);

            handlers.put(key, transition.to);

            if (testing)
                break;
        }
    }

    private List<Object> keyOf(State current, Step step) {
        // Uses the step's runtime class, so a transition registered for a superclass does not
        // match a step of a subclass.
        return keyOf(current, step.getClass());
    }

    private List<Object> keyOf(State current, Class stepType) {
        return Arrays.<Object>asList(current, stepType);
    }

    private void checkHandler(State current, Step step, State next) throws UnhandledStepException {
        if (next == null)
            throw new UnhandledStepException(current, step);
    }

    public String toString() {
        return "" + handlers + "}";
    }
}
