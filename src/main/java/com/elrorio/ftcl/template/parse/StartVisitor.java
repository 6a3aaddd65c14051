package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.Event;
import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;

public interface StartVisitor extends Event {

    void visitStart(OpenToken token, Source source) throws PipelineException;
}
