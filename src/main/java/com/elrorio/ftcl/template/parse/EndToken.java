/*
 * Produced by TemplateScanner once every input character is consumed; each state's visitEnd
 * decides whether to flush its buffer or fail.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;
import com.elrorio.util.pipeline.Step;

public class EndToken extends Step<EndVisitor> {

    public void accept(EndVisitor visitor, Source source)
        throws PipelineException {
        visitor.visitEnd(this, source);
    }
}
