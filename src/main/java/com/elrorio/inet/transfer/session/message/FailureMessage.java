/*
 * Control frame carrying a single Failure kind as its whole payload.
 */
package com.elrorio.inet.transfer.session.message;

import com.elrorio.inet.transfer.session.Failure;

public class FailureMessage implements ControlMessage {
    public final Failure failure;

    public FailureMessage(Failure failure) {
        this.failure = failure;
    }
}
