package tiny.lib.kt.utils;

import tiny.lib.kt.android.ActivityLog;

/**
 * The name the audio preview uses for ActivityLog.error.
 */
public final class LogKt {
    private LogKt() {
    }

    public static void logError(Object target, String message, Throwable error) {
        ActivityLog.error(target, message, error);
    }
}
