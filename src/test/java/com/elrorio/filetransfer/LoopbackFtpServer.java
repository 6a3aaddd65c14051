/*
 * Construction runs in a fixed order. It makes a temp root, then a key store only for TLS, then a
 * listener on port 0 with loopback data addresses, and only then the optional SSL settings. Next
 * come the single write-enabled account, the server start, and finally a read of the port the
 * listener actually bound. The port cannot be read earlier. The key store lives in one static
 * field filled lazily under a lock, so all TLS servers of a JVM share one certificate. Tests can
 * then reuse it as a trust store for any of them.
 */
package com.elrorio.filetransfer;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * Test helper: an Apache FtpServer in the test JVM on 127.0.0.1 and a free port, serving {@link #root} to the user
 * {@link #USER} / {@link #PASSWORD}. {@link #plain()} speaks plain FTP, {@link #explicitTls()} also answers AUTH TLS,
 * {@link #implicitTls()} speaks TLS from the first byte. The TLS flavours use a key store made by keytool in a
 * temporary directory, one for the JVM (its password is {@link #KEY_STORE_PASSWORD}); {@link #keyStore} names it,
 * so a client can use it as its trust store. Close it to stop the server.
 */
public class LoopbackFtpServer implements AutoCloseable {

    public static final String HOST = "127.0.0.1";
    public static final String USER = "tester";
    public static final String PASSWORD = "secret";
    public static final String KEY_STORE_PASSWORD = "storepass";

    /**
     * A new temporary directory for each server, so two servers in one test never see each other's
     * files.
     */
    public final File root;
    public final File keyStore;
    /**
     * The listener asks for port 0, so this is read back from the started server and is the port
     * clients must use.
     */
    public final int port;
    private final FtpServer server;

    public static LoopbackFtpServer plain() throws Exception {
        return new LoopbackFtpServer(false, false);
    }

    public static LoopbackFtpServer explicitTls() throws Exception {
        return new LoopbackFtpServer(true, false);
    }

    public static LoopbackFtpServer implicitTls() throws Exception {
        return new LoopbackFtpServer(true, true);
    }

    private LoopbackFtpServer(boolean tls, boolean implicit) throws Exception {
        root = Files.createTempDirectory("ftp-root").toFile();
        // Plain servers leave this null; the TLS tests pass it straight into the client parameters
        // as the trust store.
        keyStore = tls ? sharedKeyStore() : null;

        ListenerFactory listenerFactory = new ListenerFactory();
        listenerFactory.setServerAddress(HOST);
        // Port 0 lets the OS choose a free port, so several servers can run at once, as the FXP
        // test needs.
        listenerFactory.setPort(0);
        // Idle control connections are dropped after 30 seconds.
        listenerFactory.setIdleTimeout(30);
        DataConnectionConfigurationFactory data = new DataConnectionConfigurationFactory();
        // Both passive listening and active connect-back use loopback, which the EPSV and EPRT
        // transfers in the TLS test rely on.
        data.setPassiveAddress(HOST);
        data.setActiveLocalAddress(HOST);
        listenerFactory.setDataConnectionConfiguration(data.createDataConnectionConfiguration());
        if (tls) {
            SslConfigurationFactory ssl = new SslConfigurationFactory();
            ssl.setKeystoreFile(keyStore);
            ssl.setKeystorePassword(KEY_STORE_PASSWORD);
            listenerFactory.setSslConfiguration(ssl.createSslConfiguration());
            // True means TLS from the first byte; false keeps the control channel plain until the
            // client sends AUTH TLS.
            listenerFactory.setImplicitSsl(implicit);
        }

        FtpServerFactory serverFactory = new FtpServerFactory();
        serverFactory.addListener("default", listenerFactory.createListener());
        UserManager users = new PropertiesUserManagerFactory().createUserManager();
        BaseUser user = new BaseUser();
        user.setName(USER);
        user.setPassword(PASSWORD);
        user.setHomeDirectory(root.getAbsolutePath());
        // Without WritePermission the account could only read, and the upload, mkdir, rename and
        // delete commands in the tests would be refused.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        users.save(user);
        serverFactory.setUserManager(users);

        server = serverFactory.createServer();
        server.start();
        // The FtpServer interface exposes no listeners, so the server is cast to its
        // implementation to read the bound port of the listener registered as "default".
        port = ((org.apache.ftpserver.impl.DefaultFtpServer) server).getListener("default").getPort();
    }

    /** A file under the served root. */
    public File file(String path) {
        return new File(root, path);
    }

    /** Writes a file under the served root, making its parent directories. */
    public File write(String path, String content) throws IOException {
        File file = file(path);
        // Making parents lets callers pass nested paths such as tree/sub/b.txt in one call.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
        return file;
    }

    /** The content of a file under the served root. */
    public String read(String path) throws IOException {
        return new String(Files.readAllBytes(file(path).toPath()), "UTF-8");
    }

    public void close() {
        server.stop();
    }

    /**
     * Null until the first TLS server is built, then reused for the rest of the JVM's life. It is
     * accessed only inside the synchronized method below.
     */
    private static File sharedKeyStore;

    /** The one key store of this JVM's TLS servers, made on first use. */
    private static synchronized File sharedKeyStore() throws Exception {
        if (sharedKeyStore == null)
            sharedKeyStore = createKeyStore(Files.createTempDirectory("ftp-keys").toFile());
        return sharedKeyStore;
    }

    private static File createKeyStore(File dir) throws Exception {
        File file = new File(dir, "server.jks");
        // Uses the keytool of the JDK that runs the tests, so no tool on the PATH is needed.
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getAbsolutePath();
        // Generates a self-signed EC key pair on the P-256 curve, valid for two days. Its key
        // password equals the store password, the only password the server's SSL configuration is
        // given.
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "ftp", "-keyalg", "EC",
                "-groupname", "secp256r1", "-validity", "2", "-dname", "CN=localhost", "-storetype", "JKS",
                "-keystore", file.getAbsolutePath(), "-storepass", KEY_STORE_PASSWORD, "-keypass", KEY_STORE_PASSWORD)
                .redirectErrorStream(true).start();
        // Draining the merged output first keeps keytool from blocking on a full pipe before it
        // can exit.
        process.getInputStream().readAllBytes();
        // exitValue is reached only after waitFor returned true, so it never runs on a live
        // process. A timeout or a nonzero exit both end in IOException.
        if (!process.waitFor(60, TimeUnit.SECONDS) || process.exitValue() != 0) {
            throw new IOException("keytool failed");
        }
        return file;
    }
}
