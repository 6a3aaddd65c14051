/*
 * Lets a pipeline visitor receive an OpenToken together with its Source, and it may throw
 * PipelineException.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;
import com.elrorio.util.pipeline.Visitor;

public interface StartVisitor extends Visitor {

    void visitStart(OpenToken token, Source source) throws PipelineException;
}
