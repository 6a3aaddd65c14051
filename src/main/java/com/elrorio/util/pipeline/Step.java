package com.elrorio.util.pipeline;

public abstract class Step<H extends Event> {

    public static boolean testMode;

    public abstract void accept(H event, Source source) throws PipelineException;
}
