/*
 * Stand-in for Couchbase Lite 1.x (not to be had here): its logger, handed on to Android's.
 */
package com.couchbase.lite.util;

public class Log {
    public static void e(String tag, String message, Throwable throwable) {
        android.util.Log.e(tag, message, throwable);
    }
}
