/*
 * Reports that a delimiter matcher matched its whole pattern; the content state that receives it
 * then closes the current text or variable.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;
import com.elrorio.util.pipeline.Step;

public class TerminatorToken extends Step<TerminatorVisitor> {

    public void accept(TerminatorVisitor visitor, Source source)
        throws PipelineException {
        visitor.visitTerminator(this, source);
    }
}
