package com.elrorio.inet.ssh.util;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;

// The printed form of the parameters ordinary callers make.
class SshParametersTest {

    @Test
    void printedParametersHideThePassphrase() {
        SshParameters parameters = new SshParameters("127.0.0.1", 22, "u", "p", null, "key-phrase");
        assertFalse(parameters.toString().contains("key-phrase"));
    }
}
