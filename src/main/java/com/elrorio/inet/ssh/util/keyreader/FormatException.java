/*
 * Extends IOException, so private key reading reports read and parse failures alike.
 */
package com.elrorio.inet.ssh.util.keyreader;

import java.io.IOException;

/**
 * A private key file that cannot be read.
 */
public class FormatException extends IOException {

    public FormatException(String message) {
        super(message);
    }
}
