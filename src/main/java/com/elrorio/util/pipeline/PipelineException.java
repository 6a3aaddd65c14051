/*
 * Checked exception for pipeline failures. wrap turns any throwable into one.
 */
package com.elrorio.util.pipeline;

public class PipelineException extends Exception {

    /**
     * Outside test mode an existing PipelineException is returned as is. Otherwise a new one wraps
     * the cause and reuses its message when that is non-null, rather than taking the cause's
     * toString.
     */
    public static PipelineException wrap(Throwable cause) {
        if (!Step.testMode)
            if (cause instanceof PipelineException)
                return (PipelineException) cause;

        return (cause.getMessage()!= null) ? new PipelineException(cause.getMessage(), cause) : new PipelineException(cause);
    }

    public PipelineException() {
    }

    public PipelineException(String message) {
        super(message);
    }

    public PipelineException(String message, Throwable cause) {
        super(message, cause);
    }

    public PipelineException(Throwable cause) {
        super(cause);
    }
}
