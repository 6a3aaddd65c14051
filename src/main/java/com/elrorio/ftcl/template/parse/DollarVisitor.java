package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.Visitor;
import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;

public interface DollarVisitor extends Visitor {

    void visitDollar(DollarToken token, Source source) throws PipelineException;
}
