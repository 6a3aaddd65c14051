/*
 * Supplies steps to a pipeline one at a time and accepts further steps to hand out later.
 */
package com.elrorio.util.pipeline;

public interface Source {

    Step next() throws PipelineException;

    void enqueue(Step step) throws PipelineException;
}
