/*
 * Logs to the system log and keeps a bounded in-memory history that can be shared. d and error
 * write to both places; keep formats one entry and trims the history, and getLogText and sendLogs
 * read it back. The history is shared by every thread that logs, so all access to it locks the
 * deque.
 */
package tiny.lib.log;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayDeque;

/**
 * Application log: writes to the system log and keeps the latest lines in memory, so they can be
 * sent on request with {@link #sendLogs(Context, String)}.
 */
public final class AppLog {
    /** Extra (debug) logging; callers test it before building costly messages. */
    public static boolean enabled = false;
    /** Other names of {@link #enabled} (never set apart from it). */
    public static boolean DEBUG = enabled, debug = enabled, debugEnabled = enabled;

    public static void e(String tag, Throwable error) {
        error(tag, error);
    }

    /**
     * Counts entries, not text lines: an entry that carries a stack trace still counts as one.
     */
    private static final int MAX_LINES = 500;
    private static final ArrayDeque<String> lines = new ArrayDeque<>();

    private AppLog() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, String.valueOf(message));
        keep("D", tag, message, null);
    }

    /** Logs an error; args, when given, format the throwable's message into the line. */
    public static void error(String tag, Throwable error, Object... args) {
        error(tag, error != null ? error.getMessage() : null, error, args);
    }

    public static void error(String tag, String message, Throwable error, Object... args) {
        String text = message;
        // Formats only when args are given; a format that fails, such as "%d" given a String
        // argument, falls back to the raw message.
        if (message != null && args != null && args.length > 0) {
            try {
                text = String.format(message, args);
            } catch (RuntimeException ignored) {
                text = message;
            }
        }
        Log.e(tag, String.valueOf(text), error);
        keep("E", tag, text, error);
    }

    public static void keep(String level, String tag, String message, Throwable error) {
        StringBuilder sb = new StringBuilder().append(level).append('/').append(tag).append(": ").append(message);
        if (error != null) {
            StringWriter sw = new StringWriter();
            error.printStackTrace(new PrintWriter(sw));
            sb.append('\n').append(sw);
        }
        synchronized (lines) {
            lines.addLast(sb.toString());
            // Drops the oldest entries first, e.g. the 501st entry evicts the first one.
            while (lines.size() > MAX_LINES) {
                lines.removeFirst();
            }
        }
    }

    public static String getLogText() {
        StringBuilder sb = new StringBuilder();
        synchronized (lines) {
            for (String line : lines) {
                sb.append(line).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Hands the kept log lines, headed by the reason, to a share chooser (the user picks how to
     * send them).
     */
    public static void sendLogs(Context context, String reason) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, context.getPackageName() + " log: " + reason);
        send.putExtra(Intent.EXTRA_TEXT, reason + "\n\n" + getLogText());
        Intent chooser = Intent.createChooser(send, reason);
        // Needed because context may be an application or service context, which cannot start an
        // activity without a new task.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
