/*
 * Routes logging calls that name a tag object to the system log and to AppLog's in-memory buffer.
 * Verbose and debug output is written only while AppLog.enabled is true and is never kept. log and
 * info always write and always keep, and every error form ends in AppLog.error.
 */
package tiny.lib.kt.android;

import android.util.Log;

import tiny.lib.log.AppLog;

/**
 * Logging tagged by an object: the tag is the object's simple class name.
 */
public final class ActivityLog {
    private ActivityLog() {
    }

    /**
     * Anonymous classes have an empty simple name, so they fall back to the full class name. A
     * CharSequence is taken as the tag itself, e.g. tag("Scan") gives "Scan", not "String".
     */
    private static String tag(Object target) {
        if (target == null) return "null";
        if (target instanceof CharSequence) return target.toString();
        String name = target.getClass().getSimpleName();
        return name.isEmpty() ? target.getClass().getName() : name;
    }

    public static void v(Object target, Object message, Throwable error) {
        if (AppLog.enabled) Log.v(tag(target), String.valueOf(message), error);
    }

    public static void log(Object target, Object message, Throwable error) {
        Log.d(tag(target), String.valueOf(message), error);
        AppLog.keep("D", tag(target), String.valueOf(message), error);
    }

    public static void debug(Object target, Object message, Throwable error) {
        if (AppLog.enabled) Log.d(tag(target), String.valueOf(message), error);
    }

    public static void info(Object target, Object message, Throwable error) {
        Log.i(tag(target), String.valueOf(message), error);
        AppLog.keep("I", tag(target), String.valueOf(message), error);
    }

    public static void e(Object target, Object message, Throwable error) {
        error(target, message, error);
    }

    /** Another name of {@link #error(Object, Object, Throwable)}. */
    public static void logError(Object target, Object message, Throwable error) {
        error(target, message, error);
    }

    /** Another name of {@link #debug(Object, Object, Throwable)}. */
    public static void d(Object target, Object message, Throwable error) {
        debug(target, message, error);
    }

    public static void error(Object target, Object message, Throwable error) {
        AppLog.error(tag(target), String.valueOf(message), error);
    }
}
