/*
 * Starts a local sshd through a script and runs SftpShell's main against it with a one-line pwd
 * script. It expects exit code 1 and output naming SshMsgKexInit. The test is skipped when sshd
 * cannot be started, and sshd is stopped afterwards only if this test started it. A second test
 * checks that a non-numeric port exits with 1.
 */
package com.elrorio.ftcl;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

/**
 * SftpShell started through its main. Against the local sshd (scripts/start-sshd.sh) it gets as far as the
 * SSH key exchange, where Message.readFrom (inet/ssh/transport/Message.java:54) looks a method up by a hidden,
 * blank name; so the shell ends with exit code 1 and that failure.
 */
@Timeout(60)
class SftpShellTest {

    @Test
    void sftpShellConnectsOverSshUntilTheBlankMethodNameAndExitsWithOne() throws Exception {
        // An existing pid file means an sshd was already running before the test. That one is left
        // running at the end.
        boolean startedHere = !new File(System.getenv().getOrDefault("SSHD_DIR", "/tmp/elrorio-sshd"), "sshd.pid").exists();
        Process start = new ProcessBuilder("bash", "scripts/start-sshd.sh").redirectErrorStream(true).start();
        // Reading to the end of output waits until the script is done; the port is expected on its
        // last line.
        String out = new String(start.getInputStream().readAllBytes(), StandardCharsets.US_ASCII).trim();
        // assumeTrue marks the test skipped, not failed, when the script times out or fails.
        assumeTrue(start.waitFor(20, TimeUnit.SECONDS) && start.exitValue() == 0, "sshd not available");
        // Takes the text after the last newline. With no newline, lastIndexOf gives -1, so the
        // whole output is used.
        String port = out.substring(out.lastIndexOf('\n') + 1);
        try {
            ShellRun shell = new ShellRun().run(SftpShell.class, "pwd\n",
                "-", "session", "-", "127.0.0.1", "-", port, "-", "10000", "-", "sshtest", "-", "sshtest");
            assertEquals(1, shell.exitCode, shell.output);
            assertTrue(shell.output.contains("SshMsgKexInit"), shell.output);
        } finally {
            if (startedHere) {
                new ProcessBuilder("bash", "scripts/start-sshd.sh", "stop").start().waitFor(10, TimeUnit.SECONDS);
            }
        }
    }

    @Test
    void badCommandLineExitsWithOne() throws Exception {
        ShellRun shell = new ShellRun().run(SftpShell.class, "", "-", "session", "-", "127.0.0.1", "-", "port");
        assertEquals(1, shell.exitCode);
        assertTrue(shell.output.contains("port"), shell.output);
    }
}
