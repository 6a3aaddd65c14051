/*
 * Drives CommandHandler with command objects built by hand rather than parsed from script text,
 * then checks the effects on the shared ScriptContext variables, on TransferSettings, on files in
 * a JUnit temporary directory and on a LoopbackFtpServer. Each test first calls handler(...),
 * which sends the debug stream to an in-memory buffer that output() reads and supplies fixed
 * console input for prompting commands. run(...) then executes commands strictly in order, so
 * later commands see the variables and settings that earlier ones left behind. tearDown ends any
 * session and stops the server after every test, even a failed one.
 */
package com.elrorio.ftcl.handler;

import com.elrorio.filetransfer.AftpFileTransfer;
import com.elrorio.filetransfer.AftpSecurityMode;
import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.filetransfer.ComponentFileTransferFactory;
import com.elrorio.filetransfer.LoopbackFtpServer;
import com.elrorio.ftcl.handler.command.*;
import com.elrorio.ftcl.handler.command.value.StringValue;
import com.elrorio.ftcl.template.parse.BooleanNode;
import com.elrorio.ftcl.template.parse.ConcatNode;
import com.elrorio.ftcl.template.parse.EvaluationException;
import com.elrorio.ftcl.template.parse.IntegerNode;
import com.elrorio.ftcl.template.parse.LiteralNode;
import com.elrorio.ftcl.template.parse.Node;
import com.elrorio.ftcl.template.parse.TemplateException;
import com.elrorio.ftcl.template.parse.VariableNode;
import com.elrorio.util.prompt.Console;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The class-wide limit of sixty seconds stops a stuck connection or process from hanging the
 * build; localCommands overrides it to run in a separate thread.
 */
@Timeout(60)
class CommandHandlerTest {

    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards; every local path
     * below is built inside it.
     */
    @TempDir
    File dir;

    /**
     * Collects what the handler prints to its debug stream; the tests that check output() switch
     * DebugModeOption on before the commands whose output they inspect.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Shared with the handler built in handler(...), so option commands can be read back here
     * after they run.
     */
    private final TransferSettings settings = new TransferSettings();
    /**
     * Holds script variables; assignments and option commands write here and variable() reads them
     * back.
     */
    private final ScriptContext context = new ScriptContext();
    /**
     * Set by handler(...) and null in a test that never builds one, which is why tearDown checks
     * it.
     */
    private CommandHandler handler;
    /**
     * Only the remote test starts a server; in the others it stays null.
     */
    private LoopbackFtpServer server;

    @AfterEach
    void tearDown() {
        // The session is reset before the server closes, so any open connection ends while its
        // peer still exists.
        if (handler != null) {
            handler.resetSession();
        }
        if (server != null) {
            server.close();
        }
    }

    /**
     * Each call replaces the handler; the console reads its answers from consoleInput line by line
     * and sends its prompts to a discarded buffer, so prompting commands consume the given lines
     * in order.
     */
    private CommandHandler handler(String consoleInput) {
        settings.setDebugStream(new PrintStream(out, true));
        handler = new CommandHandler(settings, ComponentFileTransferFactory.defaultFactory(), context,
                new Console(new StringReader(consoleInput), new PrintStream(new ByteArrayOutputStream())));
        return handler;
    }

    /**
     * Stops at the first exception, which assertThrows then receives; commands after a failing one
     * never run.
     */
    private void run(ScriptCommand<?>... commands) throws Exception {
        for (ScriptCommand<?> command : commands) {
            handler.execute(command);
        }
    }

    /**
     * Node arguments are kept as they are and anything else becomes a literal of its
     * String.valueOf text, so text(dir, "/log") is the directory path followed by /log, and
     * text("a", var("x"), "c") evaluates to abc when x holds b.
     */
    private static StringValue text(Object... parts) {
        Node[] nodes = new Node[parts.length];
        for (int i = 0; i < parts.length; i++) {
            nodes[i] = parts[i] instanceof Node ? (Node) parts[i] : new LiteralNode(String.valueOf(parts[i]));
        }
        return new StringValue(new ConcatNode(Arrays.asList(nodes)));
    }

    private static VariableNode var(String name) {
        return new VariableNode(name);
    }

    /**
     * Wraps the value's text in a single literal inside a boolean node; the text is only
     * interpreted when the node is evaluated.
     */
    private static BooleanNode bool(Object value) {
        return new BooleanNode(Arrays.<Node>asList(new LiteralNode(String.valueOf(value))));
    }

    /**
     * Like bool, but for integers; integer("x") gives a node whose evaluation fails, which the
     * PortOption error check relies on.
     */
    private static IntegerNode integer(Object value) {
        return new IntegerNode(Arrays.<Node>asList(new LiteralNode(String.valueOf(value))));
    }

    /**
     * Options store their values under fixed names such as port and passive_mode, so numbers and
     * booleans come back as text like "2121" and "true".
     */
    private String variable(String name) throws Exception {
        return context.getVariable(name).toString();
    }

    /**
     * Parent directories are created first so that names with a slash, such as up/u.txt, work;
     * content is written as UTF-8, and read() decodes it the same way.
     */
    private File file(String name, String content) throws IOException {
        File file = new File(dir, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    private String output() {
        return out.toString();
    }

    @Test
    void optionsSetTheSessionVariables() throws Exception {
        handler("");
        // Every option is set once, and the hostname comes from a variable assigned just before,
        // so option values are templates evaluated against the context when the command runs.
        run(new AssignCommand("h", text("127.0.0.1")),
            new ProtocolOption(text("Ftp")),
            new HostnameOption(text(var("h"))),
            new PortOption(integer(2121)),
            new ConnectionTimeoutOption(integer(7)),
            new UsernameOption(text("user")),
            new PasswordOption(text("pass")),
            new LogFileOption(text(dir, "/log")),
            new TransferModeOption(text("binary")),
            new PassiveModeOption(bool(true)),
            new WireEncodingOption(text("UTF-8")),
            new DebugModeOption(bool(true)),
            new KeepAliveOption(bool(true)),
            new ByteLimitOption(integer(100)),
            new ByteOffsetOption(integer(5)),
            new SecurityModeOption(text("control")),
            new BooleanSettingOption(bool(false)),
            new StringListOption(Arrays.asList(text("a"), text("b"))),
            new IntegerOption(integer(42)));

        // Some options are mirrored both into named variables and into TransferSettings; the
        // timeout of 7 is read as seconds, hence 7000 ms.
        assertEquals("127.0.0.1", variable("hostname"));
        assertEquals("2121", variable("port"));
        assertEquals("7", variable("connection_timeout"));
        assertEquals("user", variable("username"));
        assertEquals("true", variable("passive_mode"));
        assertEquals("100", variable("byte_limit"));
        assertEquals("42", variable("integer_value"));
        assertEquals(com.elrorio.filetransfer.Protocol.FTP, settings.getProtocol());
        assertEquals("127.0.0.1", settings.getHostname());
        assertEquals(Integer.valueOf(2121), settings.getPort());
        assertEquals(7000L, settings.getTimeout().toMillis());
        // The log path built as dir plus /log must compare equal to new File(dir, "log").
        assertEquals(new File(dir, "log"), settings.getLogFile());
        // The security mode is checked by having applyTo copy it onto a fresh AftpFileTransfer,
        // where the text control must have become CONTROL_PROTECTION; no connection is opened.
        AftpFileTransfer aftp = new AftpFileTransfer("127.0.0.1", 3000, "user", "pass");
        settings.applyTo(aftp);
        assertEquals(AftpSecurityMode.CONTROL_PROTECTION, aftp.getSecurityMode());

        // UseSftpOption, run after ProtocolOption, overrides the protocol with SFTP.
        run(new UseSftpOption(bool(true)));
        assertEquals(com.elrorio.filetransfer.Protocol.SFTP, settings.getProtocol());
        // An unknown protocol name fails with IllegalArgumentException, and a non-numeric port
        // fails with TemplateException.
        assertThrows(IllegalArgumentException.class, () -> run(new ProtocolOption(text("gopher"))));
        assertThrows(TemplateException.class, () -> run(new PortOption(integer("x"))));
    }

    @Test
    void variablesAreAssignedAndPromptedSessionVariablesApplied() throws Exception {
        // The three console lines answer the three prompts in order: 2121 for port, alice for the
        // masked username prompt and explicit-ftps for protocol.
        handler("2121\nalice\nexplicit-ftps\n");
        run(new DebugModeOption(bool(true)),
            new AssignCommand("x", text("b")),
            new AssignCommand("y", text("a", var("x"), "c")),
            new AssignPromptedCommand("port", text("port? ")),
            new AssignMaskedCommand("username", text("user? ")),
            new AssignPromptedCommand("protocol", text("protocol? ")),
            new EchoCommand(text("y=", var("y"))));

        assertEquals("abc", variable("y"));
        assertEquals(Integer.valueOf(2121), settings.getPort());
        assertEquals("alice", settings.getUsername());
        assertEquals(com.elrorio.filetransfer.Protocol.EXPLICIT_FTPS, settings.getProtocol(), "read by its name");
        assertTrue(output().contains("y=abc"), output());
        // A variable that was never assigned fails with EvaluationException instead of evaluating
        // to empty text.
        assertThrows(EvaluationException.class, () -> run(new EchoCommand(text(var("unset")))));
    }

    @Test
    @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD) // a hung process read fails, not blocks
    void localCommands() throws Exception {
        handler("");
        File a = file("a.txt", "A");
        // The script writes 200000 bytes to standard error before it prints to standard output;
        // that output only appears if the process can finish, so seeing after-errors means stderr
        // was drained while the process ran.
        File noisy = file("noisy.sh", "head -c 200000 /dev/zero | tr '\\0' e >&2\necho after-errors\n");
        // The trailing slash lets text(base, "d1/d2") form a full path.
        String base = dir.getAbsolutePath() + "/";
        run(new DebugModeOption(bool(true)),
            new MakeLocalDirCommand(text(base, "d1/d2")),
            new CopyLocalFileCommand(text(a), text(base, "d1/copy.txt")),
            new MoveLocalFileCommand(text(base, "d1/copy.txt"), text(base, "d1/d2/moved.txt")),
            new RenameLocalFileCommand(text(a), text(base, "b.txt")),
            new RunProcessCommand(text("echo from-process")),
            new RunProcessCommand(text("sh ", noisy)),
            new SleepCommand(integer(1)),
            new LocalDirCommand(text(base, "d1")));

        assertTrue(new File(dir, "d1/d2/moved.txt").isFile());
        assertFalse(new File(dir, "d1/copy.txt").exists());
        assertFalse(a.exists(), "rename leaves no source behind");
        assertEquals("A", read(new File(dir, "b.txt")));
        assertTrue(output().contains("from-process"), output());
        assertTrue(output().contains("after-errors"), "a process that fills stderr first does not hang");

        // d1 still holds d2/moved.txt, so the test expects RemoveLocalDirCommand to delete a
        // directory that is not empty.
        run(new DeleteLocalFileCommand(text(base, "b.txt")),
            new RemoveLocalDirCommand(text(base, "d1")));
        assertFalse(new File(dir, "b.txt").exists());
        assertFalse(new File(dir, "d1").exists());
    }

    @Test
    void remoteCommandsAgainstLoopbackFtp() throws Exception {
        // A plain FTP server on the loopback host; write places files under its root before the
        // client connects.
        server = LoopbackFtpServer.plain();
        server.write("remote/r1.txt", "R1");
        server.write("remote/r2.txt", "R2");
        server.write("tree/sub/t.txt", "T");
        File local = new File(dir, "local");
        local.mkdirs();
        // Local upload sources; LocalDirCommand later points the handler at this up directory, so
        // relative upload names resolve there.
        file("up/u.txt", "U");
        file("up/w.txt", "W");
        handler("");

        // All connection settings are in place before ConnectCommand runs.
        run(new AssignCommand("server", text(LoopbackFtpServer.HOST)),
            new ProtocolOption(text("ftp")),
            new HostnameOption(text(var("server"))),
            new PortOption(integer(server.port)),
            new UsernameOption(text(LoopbackFtpServer.USER)),
            new PasswordOption(text(LoopbackFtpServer.PASSWORD)),
            new PassiveModeOption(bool(true)),
            new TransferModeOption(text("binary")),
            new DebugModeOption(bool(true)),
            new LocalDirCommand(text(dir, "/up")),
            new ConnectCommand(),
            new RawCommand(text("MKD raw")),
            new MakeDirCommand(text("made/deep")),
            new ChangeDirCommand(text("made")),
            new UploadCommand(text("u.txt")),
            new UploadCommand(text("u.txt"), text("v.txt")),
            new AppendUploadCommand(text("u.txt"), text("v.txt")),
            new RenameFileCommand(text("u.txt"), text("renamed.txt")),
            new ListCommand());

        assertTrue(server.file("raw").isDirectory());
        assertTrue(server.file("made/deep").isDirectory());
        assertEquals("UU", server.read("made/v.txt"));
        assertEquals("U", server.read("made/renamed.txt"));
        // The listing printed by ListCommand reaches the debug output and includes the renamed
        // file.
        assertTrue(output().contains("renamed.txt"), output());
        // Uploading a local file that does not exist fails with FileTransferException.
        assertThrows(FileTransferException.class, () -> run(new UploadCommand(text("missing.txt"))));

        // DeleteDir of deep is resolved against the remote made directory, which is still current;
        // MultiUpload takes a regular expression and sends u.txt and w.txt from the local up
        // directory into made.
        run(new DeleteFileCommand(text("renamed.txt")),
            new DeleteDirCommand(text("deep")),
            new MultiUploadCommand(text(".*\\.txt")),
            new ChangeDirCommand(text("/")),
            new UploadDirCommand(text(dir, "/up")),
            new LocalDirCommand(text(local)),
            new ChangeDirCommand(text("/remote")),
            new DownloadCommand(text("r1.txt")),
            new MultiDownloadCommand(text(".*2\\.txt")),
            new ChangeDirCommand(text("/")),
            new DownloadDirCommand(text("tree")),
            new DisconnectCommand());

        assertFalse(server.file("made/renamed.txt").exists());
        assertFalse(server.file("made/deep").exists());
        assertEquals("W", server.read("made/w.txt"));
        assertEquals("W", server.read("up/w.txt"));
        assertEquals("R1", read(new File(local, "r1.txt")));
        assertEquals("R2", read(new File(local, "r2.txt")));
        assertEquals("T", read(new File(local, "tree/sub/t.txt")));
    }

    @Test
    void errorPaths() throws Exception {
        // No ConnectCommand has run; the test expects the remote command to throw exactly
        // Exception, not a subclass.
        handler("");
        Exception notConnected = assertThrows(Exception.class, () -> run(new ChangeDirCommand(text("x"))));
        assertEquals(Exception.class, notConnected.getClass(), "not connected");
        assertThrows(IOException.class, () -> run(new DeleteLocalFileCommand(text(dir, "/missing"))));
        assertThrows(IOException.class,
                () -> run(new CopyLocalFileCommand(text(dir, "/missing"), text(dir, "/copy"))));
        // A program path that does not exist fails with IOException when the process is started.
        assertThrows(IOException.class, () -> run(new RunProcessCommand(text(dir, "/no-such-program"))));

        File kept = file("kept.txt", "K");
        // The target already exists; renaming a missing source fails and must leave the target
        // untouched.
        assertThrows(IOException.class, () -> run(new RenameLocalFileCommand(text(dir, "/missing"), text(kept))));
        assertTrue(kept.isFile(), "renaming a missing file keeps the target");
        // dir/./kept.txt names the same file as kept through a different path string; the rename
        // must keep the content.
        run(new RenameLocalFileCommand(text(kept), text(dir, "/./kept.txt")));
        assertEquals("K", read(kept), "a file renamed to itself stays");
    }
}
