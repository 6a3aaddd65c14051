/*
 * Maps the three modes to calls on FileTransfer: applyTo switches on the constant and sets ASCII,
 * binary or auto mode, while name holds the lowercase label each constant was built with.
 */
package com.elrorio.filetransfer;

/**
 * How file contents cross the wire: as text, as bytes, or chosen by the transfer.
 */
public enum TransferMode {

    ASCII("ascii"),
    BINARY("binary"),
    AUTO("auto");

    public final String name;

    TransferMode(String name) {
        this.name = name;
    }

    public void applyTo(FileTransfer transfer) {
        switch (this) {
            case ASCII:
                transfer.setAscii();
                break;
            case BINARY:
                transfer.setBinary();
                break;
            // AUTO reaches this branch, and so would any constant added without its own case.
            default:
                transfer.setAuto(true);
                break;
        }
    }
}
