/*
 * A state whose dispatch does nothing. It overrides State's default, so the step's accept is never
 * called.
 */
package com.elrorio.util.pipeline;

public class NoOpState extends State {

    @Override
    public void dispatch(Step step, Source source) {
    }
}
