package com.elrorio.inet.transfer.session;

/**
 * The failure a peer reports on the control channel (the payload of an {@code EnumMessage}).
 */
public enum Mode {
    AUTHENTICATION_FAILED,
    FILE_NOT_FOUND,
    OPERATION_FAILED;

    /**
     * @return the constant of that name, or {@link #OPERATION_FAILED} for a name this side does not know
     */
    public static Mode fromName(String name) {
        for (Mode mode : values()) {
            if (mode.name().equals(name)) {
                return mode;
            }
        }
        return OPERATION_FAILED;
    }
}
