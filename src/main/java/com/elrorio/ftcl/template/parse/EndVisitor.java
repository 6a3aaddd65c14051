package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.Visitor;
import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;

public interface EndVisitor extends Visitor {

    void visitEnd(EndToken token, Source source) throws PipelineException;
}
