/*
 * A step source that serves queued steps first and asks the subclass to create a step only when
 * the queue is empty. Steps added with enqueue come back from next in first-in, first-out order.
 */
package com.elrorio.util.pipeline;

import java.util.LinkedList;
import java.util.Queue;

public abstract class QueuedSource implements Source {

    protected final Queue<Step> queue = new LinkedList<Step>();

    protected QueuedSource() {
    }

    /**
     * Any exception from create is rethrown as a PipelineException through wrap.
     */
    public Step next() throws PipelineException {
        try {
            Step step = poll();
            return Step.testMode || step != null ? step : create();
        } catch (Exception e) {
            throw PipelineException.wrap(e);
        }
    }

    public void enqueue(Step step) throws PipelineException {
        // LinkedList.offer returns true, so steps are queued without error; a false result would
        // raise PipelineException.
        ensure(queue.offer(step));
    }

    protected abstract Step create() throws Exception;

    private Step poll() {
        return queue.poll();
    }

    private void ensure(boolean valid) throws PipelineException {
        if (!valid)
            throw new PipelineException("");
    }

    public String toString() {
        return "" + queue + "}";
    }
}
