/*
 * Base for pipeline states. dispatch passes the state itself and the source to the step's accept,
 * so the step decides how the state handles it.
 */
package com.elrorio.util.pipeline;

public abstract class State implements Visitor {

    public void dispatch(Step step, Source source) throws PipelineException {
        step.accept(this, source);
    }
}
