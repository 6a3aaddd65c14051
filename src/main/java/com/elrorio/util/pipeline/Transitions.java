/*
 * A single-method strategy; a state that cannot be resolved surfaces as the checked
 * PipelineException.
 */
package com.elrorio.util.pipeline;

/**
 * Picks the state that handles a step in the current state.
 */
public interface Transitions {

    State resolve(State current, Step step) throws PipelineException;
}
