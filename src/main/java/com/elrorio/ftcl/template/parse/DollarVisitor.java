/*
 * Lets a pipeline visitor receive a DollarToken together with its Source, and it may throw
 * PipelineException.
 */
package com.elrorio.ftcl.template.parse;

import com.elrorio.util.pipeline.PipelineException;
import com.elrorio.util.pipeline.Source;
import com.elrorio.util.pipeline.Visitor;

public interface DollarVisitor extends Visitor {

    void visitDollar(DollarToken token, Source source) throws PipelineException;
}
