/*
 * Renders each record through one String.format pattern, fed with the current Calendar, the
 * level's localized name, the formatted message and a rendering of any throwable. The public
 * static verbose flag is read by MessageFormatter, LoggingSupport and StreamLogHandler as well.
 */
package com.elrorio.util.logging;

import com.elrorio.util.Preconditions;
import com.elrorio.util.ThrowableFormatter;

import java.util.Calendar;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

public class RecordFormatter extends Formatter {

    @Override
    public String format(LogRecord record) {
        boolean enabled = verbose;
        
        // The Calendar lets the pattern use %t date and time conversions; when verbose is off, a
        // record without a thrown exception contributes an empty string.
        String ret = String.format(pattern, Calendar.getInstance(),
                                                record.getLevel().getLocalizedName(),
                                                formatMessage(record),
                                                (!enabled?(record.getThrown() == null ? "" : ThrowableFormatter.format(record.getThrown())):
                                                ThrowableFormatter.format(record.getThrown())));
        
        if (enabled) 
            Preconditions.counter ++;
        
        return ret;
    }

    private static final String pattern = "".intern();

    public static boolean verbose = false;

}
