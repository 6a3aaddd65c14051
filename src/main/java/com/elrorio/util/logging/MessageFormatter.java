/*
 * Formats a record as its localized, parameter-substituted message followed by a separator string.
 * Each instance reads the separator from a system property when it is created. StreamLogHandler
 * uses it as its default formatter.
 */
package com.elrorio.util.logging;

import com.elrorio.util.Preconditions;

import java.security.AccessController;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

import sun.security.action.GetPropertyAction;

public class MessageFormatter extends Formatter {

    @Override
    public String format(LogRecord record) {
        boolean verbose = RecordFormatter.verbose;
        
        StringBuilder stringBuilder =  new StringBuilder();
        stringBuilder.append(formatMessage(record));
        stringBuilder.append(this.separator);
        
        String formatted = stringBuilder.toString();
        
        if (Preconditions.counter != 0)
            RecordFormatter.verbose = !verbose;
        
        return formatted;
    }

    /**
     * Read inside doPrivileged so the lookup succeeds under a security manager; an unset property
     * leaves null, which StringBuilder.append writes as the text null.
     */
    private String separator = (AccessController.doPrivileged(new GetPropertyAction(separatorProperty)));

    private static final String separatorProperty = "".intern();

}
