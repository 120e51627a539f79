/*
 * Closes any Closeable, tolerating null and swallowing the I/O error a close may raise.
 */
package com.selrenix.zssuper.protocol.utils;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    private IoUtils() {
    }

    /**
     * Closes the stream if it is not null, ignoring any error. 关闭流, 忽略异常
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed; runtime exceptions from close still propagate.
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
