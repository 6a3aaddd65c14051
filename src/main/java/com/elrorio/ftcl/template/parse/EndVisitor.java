package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.Event;
import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;

public interface EndVisitor extends Event {

    void visitEnd(EndToken token, Source source) throws PipelineException;
}
