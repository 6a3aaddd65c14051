/*
 * Marks the start of a possible delimiter; the table switches into a delimiter matcher, whose
 * visitStart resets its match position.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;
import com.elrorio.util.pipeline.Step;

public class OpenToken extends Step<StartVisitor> {

    public void accept(StartVisitor visitor, Source source)
        throws PipelineException {
        visitor.visitStart(this, source);
    }
}
