/*
 * Drives Fxp.transferDir between two plain loopback servers, each reached through its own Ftp
 * session, and records listener events to show how far the copy got. The assertions pin down four
 * things. The error is a server refusal. Only the start event for the one file fired. The target
 * directory exists but the file does not. The source session ends back at the root.
 */
package com.elrorio.filetransfer;

import com.elrorio.inet.ftp.Ftp;
import com.elrorio.inet.ftp.FtpException;
import com.elrorio.inet.ftp.Fxp;
import com.elrorio.inet.ftp.FxpEndEvent;
import com.elrorio.inet.ftp.FxpFailedEvent;
import com.elrorio.inet.ftp.FxpListener;
import com.elrorio.inet.ftp.FxpStartEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * FXP between two loopback FTP servers. The FXP commands (PASV, PORT, RETR, STOR) are masked strings in Fxp, FxpRetr
 * and FxpStor and blank now: the copy stops at the first one, Fxp.java:112, whose empty command the source server
 * refuses. The test covers what runs up to there.
 */
@Timeout(60)
class FxpTest {

    @Test
    void startsACopyAndStopsAtTheBlankPassiveCommand() throws Exception {
        try (LoopbackFtpServer from = LoopbackFtpServer.plain(); LoopbackFtpServer to = LoopbackFtpServer.plain()) {
            from.write("dir/file.txt", "fxp");
            Ftp src = new Ftp(LoopbackFtpServer.HOST, LoopbackFtpServer.USER, LoopbackFtpServer.PASSWORD, from.port);
            Ftp trg = new Ftp(LoopbackFtpServer.HOST, LoopbackFtpServer.USER, LoopbackFtpServer.PASSWORD, to.port);
            src.setTimeout(10000);
            trg.setTimeout(10000);
            // Each event is kept as a short string, so the whole sequence is compared with a
            // single equals.
            List<String> events = new ArrayList<String>();
            Fxp fxp = new Fxp();
            fxp.addFxpListener(new FxpListener() {
                public void fxpStart(FxpStartEvent event) {
                    events.add("start " + event.getFilename());
                }

                public void fxpEnd(FxpEndEvent event) {
                    events.add("end");
                }

                public void fxpFailed(FxpFailedEvent event) {
                    events.add("failed");
                }
            });

            // FTP reply codes beginning with 50 are the syntax and not-implemented refusals, so
            // the message must carry the source server's reply code.
            FtpException e = assertThrows(FtpException.class, () -> fxp.transferDir(src, trg, "dir"));
            assertTrue(e.getMessage().startsWith("50"), e.getMessage());
            // Neither fxpEnd nor fxpFailed is recorded; the failure reaches the caller only as the
            // thrown exception.
            assertEquals(List.of("start file.txt"), events);
            // The directory is made on the target before the first file copy starts, so it
            // survives the failed copy.
            assertTrue(to.file("dir").isDirectory());
            assertFalse(to.file("dir/file.txt").exists());
            // Even after the failure, the source session's working directory is back at "/".
            assertEquals("/", src.getDir());
            src.disconnect();
            trg.disconnect();
        }
    }
}
