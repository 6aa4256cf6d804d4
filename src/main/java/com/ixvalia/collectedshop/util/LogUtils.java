/*
 * Static logging facade over android.util.Log that writes every message under one tag and drops
 * all of them unless setDebug(true) has been called. Each level method prefixes the current thread
 * name in brackets, and logStackTrace prints the caller's stack at debug level by throwing and
 * catching a private exception.
 */
package com.ixvalia.collectedshop.util;

import android.util.Log;

public final class LogUtils {

    private LogUtils() {
    }

    /**
     * TAG
     */
    private static final String TAG = "CollectedShop";

    private static final String TAG_TRACE = "method_trace";

    /**
     * Off by default and mutable, so every level method stays silent until setDebug turns it on;
     * shared by all callers through the static field.
     */
    private static boolean isDebug = false;

    private static final boolean logTrace = false;

    public static void trace(Object object) {
    }

    public static boolean isDebug() {
        return isDebug;
    }

    public static boolean isLogTrace() {
        return logTrace;
    }

    public static void setDebug(boolean isDebug) {
        LogUtils.isDebug = isDebug;
    }

    /**
     * Example: a thread named CollectedShop-worker-3 is shortened to CollectedShop, giving
     * "[CollectedShop] msg", while the main thread gives "[main] msg".
     */
    private static String addThreadInfo(final String message) {
        String threadName = Thread.currentThread().getName();
        if (threadName.startsWith("CollectedShop")) {
            threadName = "CollectedShop";
        }
        return '[' + threadName + "] " + message;
    }

    public static void v(final String message) {
        if (isDebug) {
            Log.v(TAG, addThreadInfo(message));
        }
    }

    public static void v(final String message, final Throwable throwable) {
        if (isDebug) {
            Log.v(TAG, addThreadInfo(message), throwable);
        }
    }

    public static void d(final String message) {
        if (isDebug) {
            Log.d(TAG, addThreadInfo(message));
        }
    }

    public static void d(final String message, final Throwable throwable) {
        if (isDebug) {
            Log.d(TAG, addThreadInfo(message), throwable);
        }
    }

    public static void i(final String message) {
        if (isDebug) {
            Log.i(TAG, addThreadInfo(message));
        }
    }

    public static void i(final String message, final Throwable throwable) {
        if (isDebug) {
            Log.i(TAG, addThreadInfo(message), throwable);
        }
    }

    public static void w(final String message) {
        if (isDebug) {
            Log.w(TAG, addThreadInfo(message));
        }
    }

    public static void w(final String message, final Throwable throwable) {
        if (isDebug) {
            Log.w(TAG, addThreadInfo(message), throwable);
        }
    }

    public static void e(String message) {
        if (isDebug) {
            Log.e(TAG, addThreadInfo(message));
        }
    }

    public static void e(String message, Throwable throwable) {
        if (isDebug) {
            Log.e(TAG, addThreadInfo(message), throwable);
        }
    }

    public static void logStackTrace(final String message) {
        try {
            // Throwing fills in the stack trace at this point; passing it to d prints it, and only
            // when debug is on.
            throw new StackTraceDebug();
        } catch (final StackTraceDebug stackTraceDebug) {
            d(message, stackTraceDebug);
        }
    }

    /**
     * Private, so only logStackTrace raises it and no caller can catch it by type.
     */
    private static final class StackTraceDebug extends RuntimeException {
        private static final long serialVersionUID = 27058374L;
    }
}
