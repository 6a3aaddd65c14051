package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.Visitor;
import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;

public interface CharVisitor extends Visitor {

    void visitChar(CharToken token, Source source) throws PipelineException;
}
