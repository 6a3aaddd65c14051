/*
 * Marks that the opening delimiter has been fully matched; TemplateParser's table uses it to move
 * from the text state into the expression state.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;
import com.elrorio.util.pipeline.Step;

public class CloseToken extends Step<BraceVisitor> {

    public void accept(BraceVisitor visitor, Source source)
        throws PipelineException {
        visitor.visitBrace(this, source);
    }
}
