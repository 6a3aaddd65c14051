/*
 * Runs FtpTransfer against one LoopbackFtpServer shared by the whole class. Before each test the
 * server root is emptied, a fresh transfer is taken from the default component factory, a listener
 * that records event names is attached, and the connection is opened. Tests check the resulting
 * files on the server and in the local temporary directory, along with the recorded listener
 * calls. Parameters are built in one place with binary mode and a 20-second timeout, and only the
 * protocol, port and password vary.
 */
package com.elrorio.filetransfer;

import com.elrorio.util.TimeInterval;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** FtpTransfer against a plain loopback FTP server, got from the component factory as a caller gets it. */
@Timeout(60)
class FtpTransferTest {

    /**
     * Static because the server starts once for all tests; each test is isolated by emptying the
     * server root in connect.
     */
    static LoopbackFtpServer server;
    FileTransfer ftp;
    /**
     * A synchronized list, so that listener calls arriving from several threads, as in the
     * multi-threaded tree transfers, can be added safely.
     */
    final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    @TempDir
    File local;

    @BeforeAll
    static void startServer() throws Exception {
        server = LoopbackFtpServer.plain();
    }

    @AfterAll
    static void stopServer() {
        server.close();
    }

    @BeforeEach
    void connect() throws Exception {
        // Removes whatever earlier tests left on the server, so each test starts from an empty
        // root.
        for (File file : server.root.listFiles())
            delete(file);
        ftp = ComponentFileTransferFactory.defaultFactory()
                .transferFor(parameters(Protocol.FTP, server.port, LoopbackFtpServer.PASSWORD));
        // The recorder is registered before connect so that the connected event is captured, which
        // transfersTrees counts.
        ftp.addFileTransferListener(recorder(events));
        ftp.setLocalDir(local);
        ftp.connect();
    }

    @AfterEach
    void disconnect() throws Exception {
        ftp.disconnect();
    }

    static FtpsFileTransferParameters parameters(Protocol protocol, int port, String password) {
        return new FtpsFileTransferParameters(protocol, LoopbackFtpServer.HOST, port, TimeInterval.ofSeconds(20L),
                LoopbackFtpServer.USER, password, null, null, null, null, null,
                null, null, null, null, true, TransferMode.BINARY, null, null, null, null, null, null, null, null);
    }

    /** A listener that records the name of each listener method called. */
    static FileTransferListener recorder(List<String> events) {
        return (FileTransferListener) Proxy.newProxyInstance(FileTransferListener.class.getClassLoader(),
                new Class<?>[]{FileTransferListener.class}, (proxy, method, args) -> {
                    // Object methods are answered here and not recorded: equals compares identity,
                    // hashCode uses the identity hash, and anything else, such as toString,
                    // returns a fixed name. This keeps such calls out of events.
                    if (method.getDeclaringClass() == Object.class)
                        return method.getName().equals("equals") ? proxy == args[0]
                                : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : "recorder";
                    events.add(method.getName());
                    return null;
                });
    }

    static void delete(File file) {
        // Deletes depth-first, removing children before their directory because a non-empty
        // directory cannot be deleted; listFiles returns null for plain files, which ends the
        // recursion.
        File[] children = file.listFiles();
        if (children != null)
            for (File child : children)
                delete(child);
        file.delete();
    }

    static List<String> names(Enumeration listing) {
        List<String> names = new ArrayList<String>();
        while (listing.hasMoreElements())
            names.add(((FileTransferRemoteFile) listing.nextElement()).getFilename());
        // Sorted so that the assertions do not depend on the order in which the server lists
        // entries.
        Collections.sort(names);
        return names;
    }

    File localFile(String name, String content) throws Exception {
        File file = new File(local, name);
        // Creates parent directories so that names with slashes, such as tree/sub/b.txt, build
        // nested local trees.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), "UTF-8");
    }

    @Test
    void listsAndChangesDirectories() throws Exception {
        server.write("docs/a.txt", "alpha");
        server.write("docs/sub/b.txt", "beta");

        ftp.setDir("docs");
        // After setDir with the relative name docs from the root, getDir reports the absolute path
        // /docs.
        assertEquals("/docs", ftp.getDir());
        // Only direct entries are listed: sub appears as a name, while the b.txt inside it does
        // not.
        assertEquals(List.of("a.txt", "sub"), names(ftp.getDirListing()));
        // getNameListing filters with a regular expression and yields plain names, since
        // Collections.list compares them with strings.
        assertEquals(List.of("a.txt"), Collections.list(ftp.getNameListing("a\\..*")));
        String text = ftp.getDirListingAsString();
        assertTrue(text.contains("a.txt") && text.contains("sub"), text);
        FileTransferRemoteFile a = (FileTransferRemoteFile) Collections.list(ftp.getDirListing()).stream()
                .filter(f -> ((FileTransferRemoteFile) f).getFilename().equals("a.txt")).findFirst().get();
        // The text alpha is five bytes, so the listing reports a size of 5.
        assertEquals(5L, a.getFilesize());
        assertFalse(a.isDirectory());

        ftp.setDirUp();
        assertEquals("/", ftp.getDir());
        // containsAll ignores order and repeats, so it only checks that each of these listener
        // methods was called at least once.
        assertTrue(events.containsAll(List.of("connected", "changeDir", "commandSent", "responseReceived")));
    }

    @Test
    void uploadsAndDownloadsAFile() throws Exception {
        File source = localFile("up.txt", "content of the file");
        // The third argument, false, overwrites instead of appending; appends shows the true case.
        ftp.upload(source.getName(), "remote.txt", false);
        assertEquals("content of the file", server.read("remote.txt"));
        // The text "content of the file" is 19 ASCII bytes, so the remote size matches the upload
        // exactly.
        assertEquals(19L, ftp.getFilesize("remote.txt"));

        // The downloads below run with passive mode turned off, while the upload above used the
        // default setting.
        ftp.setPassive(false);
        File got = ftp.download("copy.txt", "remote.txt");
        assertEquals("content of the file", read(got));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ftp.download(out, "remote.txt");
        assertEquals("content of the file", out.toString("UTF-8"));
        assertTrue(events.containsAll(List.of("upload", "download")));
        // uploadUnique returns the name the server picked, which must differ from the existing
        // remote.txt and hold the same content.
        String unique = ftp.uploadUnique(source.getName());
        assertNotEquals("remote.txt", unique);
        assertEquals("content of the file", server.read(unique));
    }

    @Test
    void appends() throws Exception {
        server.write("log.txt", "first;");
        localFile("more.txt", "second");
        // With true the upload appends, so the remote text grows from "first;" to "first;second".
        ftp.upload("more.txt", "log.txt", true);
        assertEquals("first;second", server.read("log.txt"));
    }

    @Test
    void renamesMakesAndDeletes() throws Exception {
        server.write("old.txt", "x");
        ftp.renameFile("old.txt", "new.txt");
        assertTrue(server.file("new.txt").isFile() && !server.file("old.txt").exists());

        // Checking only the deepest level also proves that a and a/b were created.
        ftp.makeDirRecursive("a/b/c");
        assertTrue(server.file("a/b/c").isDirectory());
        // A file deep inside a makes the later recursive delete remove contents, not just empty
        // directories.
        server.write("a/b/c/f.txt", "f");
        ftp.deleteFile("new.txt");
        assertFalse(server.file("new.txt").exists());
        // With true the whole tree under a goes, including b, c and f.txt.
        ftp.deleteDir("a", true);
        assertFalse(server.file("a").exists());
        assertTrue(events.containsAll(List.of("renameFile", "createDir", "deleteFile", "deleteDir")));
    }

    @Test
    void transfersManyByPattern() throws Exception {
        localFile("one.csv", "1");
        localFile("two.csv", "2");
        localFile("note.txt", "n");
        server.file("in").mkdirs();
        ftp.setDir("in");
        // Sends the local files matching the pattern into the current remote directory in: both
        // csv files go, and note.txt stays local.
        ftp.mupload(".*\\.csv");
        assertEquals(List.of("one.csv", "two.csv"), names(ftp.getDirListing()));

        File down = new File(local, "down");
        down.mkdirs();
        ftp.setLocalDir(down);
        // Downloads into the new local directory set just before; only one.csv matches one.*.
        ftp.mdownload("one.*");
        assertEquals(List.of("one.csv"), List.of(down.list()));

        // A file with the same name at the top level checks that mdelete acts only in the current
        // remote directory, in.
        server.write("two.csv", "top level file of the same name");
        // The pattern t.* matches two.csv but not one.csv, so one.csv is still listed afterwards.
        ftp.mdelete("t.*");
        assertEquals(List.of("one.csv"), names(ftp.getDirListing()));
        assertTrue(server.file("two.csv").exists());
    }

    @Test
    void transfersTrees() throws Exception {
        localFile("tree/a.txt", "a");
        localFile("tree/sub/b.txt", "b");
        localFile("tree/sub/deeper/c.txt", "c");
        // The local tree folder is recreated remotely under its own name, three levels deep, as
        // the two reads confirm.
        ftp.uploadDir(new File(local, "tree"), 0, false, "", 60000);
        assertEquals("c", server.read("tree/sub/deeper/c.txt"));
        assertEquals("a", server.read("tree/a.txt"));
        ftp.abortUploadThreads();

        File one = new File(local, "one");
        one.mkdirs();
        ftp.setLocalDir(one);
        ftp.downloadDir("tree", 0, false, 60000);
        assertEquals("c", read(new File(one, "tree/sub/deeper/c.txt")));
        // A single connected event shows that the tree transfers reported no further connection to
        // this listener.
        assertEquals(1, Collections.frequency(events, "connected"), "no thread count taken from the timeout");
        // The tree download must leave the remote current directory back at the root.
        assertEquals("/", ftp.getDir());
        ftp.abortDownloadThreads();
    }

    /** The server takes a backslash for a separator, so it refuses a file named with one: no folder of that name. */
    @Test
    void aTreeTransferOnSeveralThreadsFailsWhenOneFileFails() throws Exception {
        localFile("up/ok.txt", "ok");
        localFile("up/no\\folder.txt", "refused");
        // The refused file makes the whole upload throw, yet ok.txt still arrives, so files
        // already sent are not rolled back.
        assertThrows(FileTransferException.class, () -> ftp.uploadDir(new File(local, "up"), 1, false, "", 0));
        assertEquals("ok", server.read("up/ok.txt"));

        server.write("down/ok.txt", "ok");
        server.write("down/no\\folder.txt", "refused");
        File into = new File(local, "into");
        into.mkdirs();
        ftp.setLocalDir(into);
        // The download fails the same way, while ok.txt is still saved locally under down.
        assertThrows(FileTransferException.class, () -> ftp.downloadDir("down", 1, false, 0));
        assertEquals("ok", read(new File(into, "down/ok.txt")));
    }

    @Test
    void anInterruptedTreeDownloadFailsAndKeepsTheInterrupt() throws Exception {
        server.file("tree").mkdirs();
        // Sets the test thread's interrupt flag before the call, so the tree download meets it at
        // once.
        Thread.currentThread().interrupt();
        try {
            assertThrows(FileTransferException.class, () -> ftp.downloadDir("tree", 1, false, 60000));
            // The transfer must leave the interrupt flag set rather than clear it.
            assertTrue(Thread.currentThread().isInterrupted());
        } finally {
            // Clears the flag in finally so the interrupt cannot leak into disconnect or later
            // tests.
            Thread.interrupted();
        }
    }

    @Test
    void issuesRawCommandsAndPrintsThemWhenDebugging() throws Exception {
        ByteArrayOutputStream debug = new ByteArrayOutputStream();
        // The debug stream autoflushes and is set before debugging is turned on, so the command
        // text is already in debug when it is read.
        ftp.setDebugStream(new java.io.PrintStream(debug, true, "UTF-8"));
        ftp.setDebug(true);
        // A reply starting with 200 shows NOOP was accepted; the cast is needed to reach
        // FtpTransfer's issueCommand.
        assertTrue(((FtpTransfer) ftp).issueCommand("NOOP").startsWith("200"));
        assertTrue(debug.toString("UTF-8").contains("NOOP"), debug.toString("UTF-8"));
        // The error reply to an unknown command surfaces as a FileTransferException rather than a
        // returned string.
        assertThrows(FileTransferException.class, () -> ((FtpTransfer) ftp).issueCommand("NOSUCHCOMMAND"));
    }

    @Test
    void failsOnMissingRemoteFile() {
        // The one-argument download still fails when the server has no file of that name.
        assertThrows(FileTransferException.class, () -> ftp.download("missing.txt"));
    }

    @Test
    void rejectsAWrongPassword() throws Exception {
        // Built straight from the FTP factory, apart from this test's connected ftp, so the wrong
        // password gets a connection of its own.
        FileTransfer wrong = new FtpFileTransferFactory().transferFor(parameters(Protocol.FTP, server.port, "wrong"));
        // Authentication failure has its own exception type, and the transfer must not count as
        // connected afterwards.
        assertThrows(FileTransferAuthenticationException.class, wrong::connect);
        assertFalse(wrong.isConnected());
    }

    @Test
    void componentFactoryRefusesAProtocolWithoutEntry() {
        // A factory with only an FTP entry; asking it for explicit FTPS fails with
        // IllegalArgumentException before any connection is made.
        ComponentFileTransferFactory factory = new ComponentFileTransferFactory(
                new ComponentFileTransferFactory.Entry(Protocol.FTP, new FtpFileTransferFactory()));
        assertThrows(IllegalArgumentException.class,
                () -> factory.transferFor(parameters(Protocol.EXPLICIT_FTPS, server.port, "x")));
    }
}
