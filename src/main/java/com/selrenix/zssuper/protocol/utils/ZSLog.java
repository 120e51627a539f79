/*
 * Forwards SDK log lines unchanged to android.util.Log at debug, info and error levels, giving one
 * place to change how the SDK logs.
 */
package com.selrenix.zssuper.protocol.utils;

import android.util.Log;

/**
 * @description: SDK 日志
 */
public final class ZSLog {

    private ZSLog() {
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
