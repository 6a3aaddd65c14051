/*
 * Names the failures a peer can report, read back from text by constant name.
 */
package com.elrorio.inet.transfer.session;

/**
 * The failure a peer reports on the control channel (the payload of a {@code FailureMessage}).
 */
public enum Failure {
    AUTHENTICATION_FAILED,
    FILE_NOT_FOUND,
    OPERATION_FAILED;

    /**
     * @return the constant of that name, or {@link #OPERATION_FAILED} for a name this side does not know
     */
    public static Failure fromName(String name) {
        // Matching is exact and case-sensitive; a null name matches nothing, since equals(null) is
        // false, so it also yields OPERATION_FAILED.
        for (Failure failure : values()) {
            if (failure.name().equals(name)) {
                return failure;
            }
        }
        return OPERATION_FAILED;
    }
}
