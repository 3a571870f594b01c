/*
 * Gives access to the main looper, its thread, and a shared handler for posting work there.
 */
package tiny.lib.misc;

import android.os.Handler;
import android.os.Looper;

/**
 * The application's main (UI) thread: its looper, a handler on it, and posting to it.
 */
public final class MainThread {
    /**
     * Null until getHandler first runs.
     */
    private static Handler handler;

    private MainThread() {
    }

    public static Looper getLooper() {
        return Looper.getMainLooper();
    }

    public static Thread getThread() {
        return getLooper().getThread();
    }

    public static Thread thread() {
        return getThread();
    }

    /**
     * Synchronized so that concurrent first callers create only one handler; after that, every
     * call returns the same instance.
     */
    public static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(getLooper());
        }
        return handler;
    }

    /** Queues the runnable on the main thread, even when called from it. */
    public static void post(Runnable r) {
        getHandler().post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        getHandler().postDelayed(r, delayMillis);
    }

    /** Runs the runnable at once when called on the main thread, otherwise posts it there. */
    public static void runOnMain(Runnable r) {
        // Comparing against the main looper's thread decides between running the runnable inline
        // and queuing it.
        if (Thread.currentThread() == getThread()) {
            r.run();
        } else {
            post(r);
        }
    }
}
