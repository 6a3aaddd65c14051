/*
 * Drives the scp sink side, ReadFileOperation and ReadDirectoryOperation, against scripted source
 * streams and, when installed, a real scp source process. feed turns a script into the
 * connection's input and collects every byte the sink sends back, so tests can count the single
 * zero-byte acknowledgements. The shared listener records each directory and file created, in
 * order, across one test. Scripts use the scp source form: an optional T time line, a C file line
 * or D directory line, the raw bytes ended by a zero status, and E to leave a directory.
 */
package com.elrorio.inet.scp;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@Timeout(20)
class ScpOperationsTest {

    @TempDir
    File tmp;

    private final List<File> created = new ArrayList<File>();
    /**
     * Keeps creation order, which lets treeIsRebuiltLocally compare the exact sequence of entries.
     */
    private final OperationListener listener = new OperationListener() {
        public void onDirectoryCreated(File directory) {
            created.add(directory);
        }

        public void onFileCreated(File file) {
            created.add(file);
        }
    };

    private static ScpConnection feed(String source, ByteArrayOutputStream acks) {
        return new ScpConnection(new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8)), acks, null);
    }

    @Test
    void fileIsReadWithItsTimeAndEveryStepAcknowledged() throws IOException {
        ByteArrayOutputStream acks = new ByteArrayOutputStream();
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        ReadFileOperation operation = new ReadFileOperation("a.txt", content, true, listener, 2);

        // The T line carries the modification time 1700000000 s, then the access time 1600000000
        // s; the operation reports the first in milliseconds, 1700000000 × 1000 = 1700000000000.
        operation.execute(feed("T1700000000 0 1600000000 0\nC0644 5 a.txt\nhello\0", acks));

        assertEquals("hello", content.toString("UTF-8"));
        assertEquals(1700000000000L, operation.getSourceModificationDate());
        assertArrayEquals(new byte[4], acks.toByteArray(), "start, time, file line, end of data");
    }

    @Test
    void treeIsRebuiltLocally() throws IOException {
        ByteArrayOutputStream acks = new ByteArrayOutputStream();
        // Script: directory d stamped 1500000000, file x stamped 1600000000 holding the three
        // bytes abc, an empty subdirectory e, then one E closing e and one closing d.
        new ReadDirectoryOperation("d", tmp, true, listener, 4).execute(feed(
                "T1500000000 0 1500000000 0\nD0755 0 d\nT1600000000 0 1600000000 0\nC0644 3 x\nabc\0"
                        + "D0700 0 e\nE\nE\n", acks));

        File dir = new File(tmp, "d");
        assertEquals("abc", new String(Files.readAllBytes(new File(dir, "x").toPath()), StandardCharsets.UTF_8));
        assertEquals(1600000000000L, new File(dir, "x").lastModified());
        // d keeps its own stamp even though x and e were created inside it afterwards, so its time
        // must be applied only once its E line is reached.
        assertEquals(1500000000000L, dir.lastModified());
        assertTrue(new File(dir, "e").isDirectory());
        // Each directory is reported before its contents, and entries follow script order.
        assertEquals(List.of(dir, new File(dir, "x"), new File(dir, "e")), created);
        // Nine acknowledgements: the start, the two T lines, the two D lines, the C line, the end
        // of x's data, and the two E lines.
        assertEquals(9, acks.size());
    }

    /** The remote side of an exec request is the shell running the command line; here the local one. */
    @Test
    void commandLineRunsTheRealScpSource() throws Exception {
        // Skips instead of failing where no scp binary is present.
        Assumptions.assumeTrue(new File("/usr/bin/scp").canExecute(), "needs scp (openssh-client)");
        // The apostrophe and space in the name check that CommandLine quotes the path so that sh
        // passes it to scp unchanged.
        File src = new File(tmp, "it's src");
        assertTrue(new File(src, "sub").mkdirs());
        Files.write(new File(src, "sub/f.bin").toPath(), new byte[70000]);
        Files.write(new File(src, "g").toPath(), "data".getBytes(StandardCharsets.UTF_8));
        File target = new File(tmp, "copy");
        assertTrue(target.mkdir());

        String command = new CommandLine(src.getPath(), CommandOption.list(CommandOption.READ,
                CommandOption.RECURSIVE, null)).toString();
        Process scp = new ProcessBuilder("sh", "-c", command).start();
        // The process's stdout becomes the connection's input and its stdin the output, matching
        // the two directions of an exec channel.
        try (ScpConnection connection = new ScpConnection(scp.getInputStream(), scp.getOutputStream(), null)) {
            new ReadDirectoryOperation(src.getPath(), target, false, listener, 8192).execute(connection);
        }

        // At 70000 bytes, the file is larger than the 8192 buffer, so its content spans several
        // reads; copies land under target inside a folder named after the source directory.
        assertEquals(70000, new File(target, "it's src/sub/f.bin").length());
        assertEquals("data", new String(Files.readAllBytes(new File(target, "it's src/g").toPath()),
                StandardCharsets.UTF_8));
        // Exit status 0 shows the source received every acknowledgement it waited for.
        assertEquals(0, scp.waitFor());
    }

    @Test
    void errorsFromTheSourceAndBadEntriesFail() {
        ByteArrayOutputStream acks = new ByteArrayOutputStream();
        // A leading byte 2 is a fatal error from the source; the text that follows has to reach
        // the exception message.
        IOException missing = assertThrows(IOException.class, () -> new ReadFileOperation("x",
                new ByteArrayOutputStream(), false, listener, 8).execute(feed("\2scp: x: No such file\n", acks)));
        assertTrue(missing.getMessage().contains("No such file"), missing.getMessage());

        ByteArrayOutputStream rejectAcks = new ByteArrayOutputStream();
        // A directory named .. is rejected; the first reply byte is the initial zero, so the
        // second holds the error status sent back for the bad entry.
        assertThrows(IOException.class, () -> new ReadDirectoryOperation("d", tmp, false, listener, 8)
                .execute(feed("D0755 0 ..\nE\n", rejectAcks)));
        assertEquals(2, rejectAcks.toByteArray()[1], "the error goes back to the source");
        // The listener saw nothing, so no part of the rejected entry was created.
        assertTrue(created.isEmpty());

        // A size that is not numeric fails while the file line is parsed.
        assertThrows(IOException.class, () -> new ReadFileOperation("x", new ByteArrayOutputStream(), false,
                listener, 8).execute(feed("C0644 nine a\n", new ByteArrayOutputStream())));
        // The line promises 9 bytes but only 5 arrive before end of stream, which must fail
        // instead of producing a short file.
        assertThrows(IOException.class, () -> new ReadFileOperation("x", new ByteArrayOutputStream(), false,
                listener, 8).execute(feed("C0644 9 a\nshort", new ByteArrayOutputStream())));
    }
}
