/*
 * Each run launches java from the running JDK with the test class path, the given shell class as
 * main and the given arguments. The working directory is localDir. It writes the whole input, then
 * closes stdin, reads the merged stdout and stderr to the end, and waits up to 30 seconds for
 * exit. One instance can be run again; each run overwrites output and exitCode.
 */
package com.elrorio.ftcl;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: starts a shell's main in its own JVM, as the README's command does, in a local working
 * directory, pipes the given input to it and collects what it prints and its exit code.
 */
final class ShellRun {

    /**
     * One temp directory per instance. local, write and read all resolve against it, so they see
     * the same files as the shell's relative paths.
     */
    final File localDir;
    int exitCode;
    String output;

    ShellRun() throws Exception {
        localDir = Files.createTempDirectory("shell-local").toFile();
    }

    ShellRun run(Class<?> shell, String input, String... args) throws Exception {
        List<String> command = new ArrayList<String>(Arrays.asList(
            new File(System.getProperty("java.home"), "bin/java").getPath(),
            "--add-exports", "java.base/sun.security.action=ALL-UNNAMED",
            "-cp", System.getProperty("java.class.path"), shell.getName()));
        command.addAll(Arrays.asList(args));
        Process process = new ProcessBuilder(command).directory(localDir).redirectErrorStream(true).start();
        // Closing stdin gives the shell end of input right after the last command.
        try (OutputStream in = process.getOutputStream()) {
            in.write(input.getBytes(StandardCharsets.UTF_8));
        }
        // Blocks until the child closes its output, normally at exit, so the wait below seldom
        // waits long.
        output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // A child still alive after 30 seconds is killed, and the test fails with everything it
        // printed.
        if (!process.waitFor(30, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new AssertionError("shell did not end: " + output);
        }
        exitCode = process.exitValue();
        return this;
    }

    File local(String name) {
        return new File(localDir, name);
    }

    File write(String name, String content) throws Exception {
        File file = local(name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    String read(String name) throws Exception {
        return new String(Files.readAllBytes(local(name).toPath()), StandardCharsets.UTF_8);
    }
}
