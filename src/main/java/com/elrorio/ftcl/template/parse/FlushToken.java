package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;
import com.elrorio.util.pipeline.Step;

/**
 * Emitted at the end of the input, once the remaining text has been flushed.
 */
public class FlushToken extends Step<FlushVisitor> {

    public void accept(FlushVisitor visitor, Source source)
        throws PipelineException {
        visitor.visitFlush(this, source);
    }
}
