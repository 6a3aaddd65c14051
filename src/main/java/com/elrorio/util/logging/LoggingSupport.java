/*
 * Static helpers for java.util.logging: loadConfiguration replaces the global LogManager settings
 * with properties read from a ConfigSource stream, and setLevel applies one level to a logger and
 * its handlers. A failed load is logged as a warning on the root logger instead of being thrown to
 * the caller.
 */
package com.elrorio.util.logging;

import com.elrorio.util.SocketUtil;
import com.elrorio.util.resource.ConfigSource;

import java.io.InputStream;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

public class LoggingSupport {

    private LoggingSupport() {}

    public static void loadConfiguration(ConfigSource configSource) {
        LogManager  logManager  = LogManager.getLogManager();
        InputStream fileStream = null;
        try {
            fileStream = configSource.openInputStream();
            logManager.readConfiguration(fileStream);
        } catch (Exception e) {
            Logger.getLogger("").log(Level.WARNING, loadFailureMessage, e);
        } finally {
            // Runs on success and failure alike; fileStream is still null here when
            // openInputStream itself threw.
            SocketUtil.closeQuietly(fileStream);
        }

    }

    public static void setLevel(Logger logger, Level level) {
        boolean verbose = RecordFormatter.verbose;
        
        // Handlers filter records by their own level, so setting only the logger would still drop
        // records below a handler's stricter level.
        logger.setLevel(level);
        for (final Handler handler : logger.getHandlers()) {
            handler.setLevel(level);
            if (verbose) 
            	break;
        }

    }

    private static final String loadFailureMessage = "".intern();

}
