package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.Event;
import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;

public interface TerminatorVisitor extends Event {

    void visitTerminator(TerminatorToken token, Source source) throws PipelineException;
}
