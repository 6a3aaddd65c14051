/*
 * Feeds ArgumentParser and SftpArgumentParser word arrays in the "-" value form. It checks the
 * host, password and port they pick up and the transfer class they build, and which malformed
 * lines raise ShellException.
 */
package com.elrorio.ftcl;

import com.elrorio.filetransfer.FileTransfer;
import com.elrorio.filetransfer.FtpTransfer;
import com.elrorio.filetransfer.SftpTransfer;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The shells' command line through ShellConfig (option names blank: "-" and a value, in declared order)
 * and the transfer it selects.
 */
class ArgumentParserTest {

    @Test
    void optionsFillInDeclaredOrderAndSelectTheProtocol() throws Exception {
        // Only name, host and port are given, so the password stays null. The trailing name=value
        // word is accepted, unlike the bare word rejected below. The transfer built is an
        // FtpTransfer on port 2121.
        ArgumentParser ftp = new ArgumentParser(new String[] {"-", "s", "-", "h1", "-", "2121", "mode=x"});
        assertEquals("h1", ftp.getHost());
        assertNull(ftp.getPassword());
        FileTransfer transfer = ftp.createTransfer();
        assertInstanceOf(FtpTransfer.class, transfer);
        assertEquals(2121, transfer.getPort());

        // Seven options: name, host, port, timeout, user, password and a seventh whose value true
        // makes the plain parser build an SftpTransfer.
        String[] secure = {"-", "s", "-", "h", "-", "22", "-", "1000", "-", "u", "-", "p", "-", "true"};
        assertInstanceOf(SftpTransfer.class, new ArgumentParser(secure).createTransfer());
        // Given only a name, the host is supplied afterwards through the setter and reaches the
        // built transfer.
        SftpArgumentParser sftp = new SftpArgumentParser(new String[] {"-", "s"});
        sftp.setHost("h2");
        assertEquals("h2", ((SftpTransfer) sftp.createTransfer()).getHostname());
    }

    @Test
    void badCommandLinesThrowShellException() {
        assertTrue(assertThrows(ShellException.class, () -> new ArgumentParser(new String[0]))
            .getMessage().contains("missing"));
        // The port option must be numeric.
        assertThrows(ShellException.class, () -> new ArgumentParser(new String[] {"-", "s", "-", "h", "-", "port"}));
        // Same as the SFTP line above except the seventh value is yes rather than true, and that
        // is rejected.
        assertThrows(ShellException.class,
            () -> new ArgumentParser(new String[] {"-", "s", "-", "h", "-", "21", "-", "1", "-", "u", "-", "p", "-", "yes"}));
        // A word that neither follows "-" nor looks like the mode=x form is refused.
        assertThrows(ShellException.class, () -> new ArgumentParser(new String[] {"-", "s", "extra"}));
    }
}
