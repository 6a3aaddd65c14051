/*
 * A unit of work fed through a pipeline. It accepts a visitor state plus the source, and testMode
 * is a global switch that classes across this package read.
 */
package com.elrorio.util.pipeline;

public abstract class Step<H extends Visitor> {

    public static boolean testMode;

    public abstract void accept(H visitor, Source source) throws PipelineException;
}
