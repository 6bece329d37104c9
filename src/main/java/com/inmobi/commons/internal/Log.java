/*
 * Thin static wrappers over android.util.Log that pass tag, message and optional throwable
 * straight through, so whether a message appears depends on the platform's log level for that tag.
 */
package com.inmobi.commons.internal;

/**
 * Logging of the mediation library over android.util.Log: debug messages at DEBUG level,
 * internal ones at VERBOSE.
 */
public final class Log {

    public static void debug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    public static void debug(String tag, String message, Throwable throwable) {
        android.util.Log.d(tag, message, throwable);
    }

    public static void internal(String tag, String message) {
        android.util.Log.v(tag, message);
    }

    public static void internal(String tag, String message, Throwable throwable) {
        android.util.Log.v(tag, message, throwable);
    }
}
