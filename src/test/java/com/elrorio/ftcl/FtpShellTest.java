/*
 * Runs FtpShell's main in a child JVM through ShellRun against a fresh plain server per test. The
 * commands are piped on stdin and the session ends when the input runs out. Each test then
 * inspects the server root, the shell's local directory, the printed output and the exit code.
 */
package com.elrorio.ftcl;

import com.elrorio.filetransfer.LoopbackFtpServer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * FtpShell started through its main against a loopback FTP server. ShellConfig's option names are
 * hidden and blank, so each option is the word "-" and its value, taken in declared order:
 * name, host, port, timeout, user, password, ...
 */
@Timeout(60)
class FtpShellTest {

    private LoopbackFtpServer server;
    private ShellRun shell;

    /**
     * A new server and a new local directory per test keep files from one test out of the next.
     */
    @BeforeEach
    void start() throws Exception {
        server = LoopbackFtpServer.plain();
        shell = new ShellRun();
    }

    @AfterEach
    void stop() {
        server.close();
    }

    /**
     * The six options in declared order: name, host, port, timeout, user, password.
     */
    private String[] login(String password) {
        return new String[] {"-", "session", "-", LoopbackFtpServer.HOST, "-", String.valueOf(server.port),
            "-", "10000", "-", LoopbackFtpServer.USER, "-", password};
    }

    /**
     * Any nonzero exit fails the test, and the shell's whole output becomes the failure message.
     */
    private ShellRun session(String input) throws Exception {
        shell.run(FtpShell.class, input, login(LoopbackFtpServer.PASSWORD));
        assertEquals(0, shell.exitCode, shell.output);
        return shell;
    }

    @Test
    void remoteDirectoryCommands() throws Exception {
        server.write("top.txt", "x");
        // pwd after cd a must print /a. rmtree clears the nested b/c/d in one command, and rmdir a
        // succeeds after cdup returns to the root.
        session("mkdir a\nmkdirs b/c/d\ncd a\npwd\ncdup\nls\nnlist\nrmdir a\nrmtree b\nls\n");
        assertTrue(shell.output.contains("/a"), shell.output);
        assertTrue(shell.output.contains("top.txt"), shell.output);
        assertFalse(server.file("a").exists());
        assertFalse(server.file("b").exists());
    }

    @Test
    void uploadDownloadAppendRenameDeleteAndInfo() throws Exception {
        shell.write("up.txt", "local");
        server.write("remote.txt", "served");
        server.write("gone.txt", "-");
        session("put up.txt\nput up.txt other.txt\nappend up.txt other.txt\nget remote.txt\n"
            + "get remote.txt copy.txt\nrename remote.txt moved.txt\ndelete gone.txt\nsize other.txt\n"
            + "modtime other.txt\nputunique up.txt\n");
        assertEquals("local", server.read("up.txt"));
        // other.txt gets "local" from put, then another "local" from append, giving "locallocal".
        assertEquals("locallocal", server.read("other.txt"));
        assertEquals("served", shell.read("remote.txt"));
        assertEquals("served", shell.read("copy.txt"));
        assertTrue(server.file("moved.txt").exists());
        assertFalse(server.file("gone.txt").exists());
        // size other.txt prints 10, the byte length of "locallocal", on a line of its own.
        assertTrue(shell.output.lines().anyMatch("10"::equals), shell.output);
        // Four entries remain: up.txt, other.txt, moved.txt and the file made by putunique.
        // remote.txt was renamed and gone.txt deleted.
        assertEquals(4, server.root.list().length, String.join(",", server.root.list()));
    }

    @Test
    void patternAndTreeCommands() throws Exception {
        shell.write("one.log", "1");
        shell.write("two.log", "2");
        shell.write("tree/sub/leaf.txt", "leaf");
        server.write("a.dat", "a");
        server.write("b.dat", "b");
        server.write("keep.txt", "k");
        server.write("remote-tree/inner/r.txt", "r");
        // The patterns are regular expressions, so .*\.log matches the two logs and .*\.dat the
        // two data files. After mdelete, only keep.txt and the uploaded files remain among the
        // plain files.
        session("mput .*\\.log\nmget .*\\.dat\nputdir tree\ngetdir remote-tree\nmdelete .*\\.dat\n");
        assertEquals("1", server.read("one.log"));
        assertEquals("2", server.read("two.log"));
        assertEquals("a", shell.read("a.dat"));
        assertEquals("leaf", server.read("tree/sub/leaf.txt"));
        assertEquals("r", shell.read("remote-tree/inner/r.txt"));
        assertFalse(server.file("a.dat").exists());
        assertTrue(server.file("keep.txt").exists());
    }

    @Test
    void localDirectoryCommands() throws Exception {
        shell.write("work/in.txt", "i");
        // lcd changes the shell's local directory, so lpwd ends in work and the filtered lls lists
        // in.txt.
        session("lmkdir made\nlcd work\nlpwd\nlls\nlls in\\..*\n");
        assertTrue(shell.local("made").isDirectory());
        assertTrue(shell.output.lines().anyMatch(line -> line.endsWith("work")), shell.output);
        assertTrue(shell.output.contains("in.txt"), shell.output);
    }

    @Test
    void settingCommandsAndRawCommand() throws Exception {
        shell.write("text.txt", "a\nb\n");
        // The file is sent after type binary, so its line endings arrive unchanged.
        session("type ascii\npassive off\npassive on\ndebug off\ntimeout 5000\nencoding UTF-8\n"
            + "blocksize 4096\ntype binary\nput text.txt\nquote NOOP\n");
        assertEquals("a\nb\n", server.read("text.txt"));
        // Output must begin with the NOOP reply, so none of the setting commands before it may
        // print anything.
        assertTrue(shell.output.startsWith("200"), shell.output);
    }

    @Test
    void unknownCommandBadArgumentsAndFailingCommandLeaveTheLoopRunning() throws Exception {
        // Each bad line prints a message and the loop goes on; the final mkdir proves it still
        // ran.
        session("frobnicate\ncd\ntype sideways\ncd missing\nsize missing.txt\nmkdir after\n");
        assertTrue(shell.output.contains("unknown command: frobnicate"), shell.output);
        assertTrue(shell.output.contains("usage: cd <directory>"), shell.output);
        assertTrue(shell.output.contains("usage: type ascii|binary|auto"), shell.output);
        assertTrue(shell.output.contains("cd: "), shell.output);
        assertTrue(shell.output.contains("size: "), shell.output);
        assertTrue(server.file("after").isDirectory());
    }

    @Test
    void passwordMissingFromTheCommandLineIsReadMaskedFromThePipe() throws Exception {
        // The last two words, "-" and the password, are dropped so the shell must prompt. The
        // first piped line then answers the prompt.
        String[] args = login("");
        shell.run(FtpShell.class, LoopbackFtpServer.PASSWORD + "\nmkdir prompted\n",
            java.util.Arrays.copyOf(args, args.length - 2));
        assertEquals(0, shell.exitCode, shell.output);
        assertTrue(server.file("prompted").isDirectory());
    }

    @Test
    void failedLoginAndBadCommandLinesExitWithOne() throws Exception {
        // A refused login exits with 1 before any piped command runs.
        shell.run(FtpShell.class, "mkdir never\n", login("wrong"));
        assertEquals(1, shell.exitCode, shell.output);
        assertFalse(server.file("never").exists());

        // A non-numeric port exits with 1, and the message names the bad value.
        shell.run(FtpShell.class, "", "-", "session", "-", LoopbackFtpServer.HOST, "-", "not-a-port");
        assertEquals(1, shell.exitCode);
        assertTrue(shell.output.contains("not-a-port"), shell.output);
    }
}
