/*
 * Renders a throwable's full stack trace, with causes and suppressed exceptions, into a string.
 */
package com.elrorio.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/** A throwable's stack trace as text; empty for {@code null}. */
public final class ThrowableFormatter {

    private ThrowableFormatter() {
    }

    public static String format(Throwable thrown) {
        if (thrown == null) {
            return "";
        }
        StringWriter text = new StringWriter();
        // printStackTrace writes the whole chain into the StringWriter, and autoflush pushes each
        // line through before toString reads it.
        thrown.printStackTrace(new PrintWriter(text, true));
        return text.toString();
    }
}
