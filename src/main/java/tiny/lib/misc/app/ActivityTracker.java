/*
 * Holds one weak reference to the activity most recently created or resumed, so the tracker never
 * keeps an activity alive; getTopActivity gives null when nothing is tracked or the activity was
 * collected.
 */
package tiny.lib.misc.app;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the activity on top (the last one created or resumed and not yet destroyed); the
 * activity bases report to it.
 */
public final class ActivityTracker {
    private static WeakReference<Activity> top = new WeakReference<>(null);

    private ActivityTracker() {
    }

    public static Activity getTopActivity() {
        return top.get();
    }

    static void onActive(Activity activity) {
        top = new WeakReference<>(activity);
    }

    static void onDestroyed(Activity activity) {
        // The reference is cleared only when the destroyed activity is still the tracked one: if B
        // resumed after A, destroying A leaves B tracked.
        if (top.get() == activity) {
            top = new WeakReference<>(null);
        }
    }
}
