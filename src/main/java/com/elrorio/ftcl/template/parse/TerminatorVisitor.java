package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.Visitor;
import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;

public interface TerminatorVisitor extends Visitor {

    void visitTerminator(TerminatorToken token, Source source) throws PipelineException;
}
