package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.Event;
import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;

public interface TextVisitor extends Event {

    void visitText(TextToken token, Source source) throws PipelineException;
}
