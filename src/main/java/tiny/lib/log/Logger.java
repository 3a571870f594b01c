/*
 * Exposes the extra-logging switch as Logger.enabled, copied from AppLog.enabled when this class
 * initializes.
 */
package tiny.lib.log;

/**
 * Another name some callers read the extra-logging switch under; see {@link AppLog#enabled}.
 */
public final class Logger {
    /** Other name of {@link AppLog#enabled} (never set apart from it). */
    public static boolean enabled = AppLog.enabled;

    private Logger() {
    }
}
