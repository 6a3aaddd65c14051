/*
 * closeQuietly forwards to SocketUtil, which ignores null and swallows any Exception from close.
 */
package com.elrorio.util;

import java.io.Closeable;

/** Closes streams quietly; see {@link SocketUtil#closeQuietly(Closeable)}. */
public final class IoSupport {

    private IoSupport() {
    }

    public static void closeQuietly(Closeable closeable) {
        SocketUtil.closeQuietly(closeable);
    }
}
