package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.Event;
import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;

public interface DollarVisitor extends Event {

    void visitDollar(DollarToken token, Source source) throws PipelineException;
}
