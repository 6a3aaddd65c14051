/*
 * Signals that a variable expression has been closed. The parser table moves from the expression
 * state back to the text state on it, and TextState ignores it.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;
import com.elrorio.util.pipeline.Step;

public class DollarToken extends Step<DollarVisitor> {

    public void accept(DollarVisitor visitor, Source source)
        throws PipelineException {
        visitor.visitDollar(this, source);
    }
}
