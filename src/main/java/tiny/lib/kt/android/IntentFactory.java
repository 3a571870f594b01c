/*
 * Builds explicit intents against the application context from AppContexts and wraps them in
 * pending intents. The $default methods follow Kotlin's default-argument pattern: each mask bit
 * marks an argument to be replaced by its default before the real method runs. Every pending
 * intent passes through immutable, so callers on Android 12 and later get a mutability flag
 * without asking for one.
 */
package tiny.lib.kt.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import tiny.lib.misc.context.AppContexts;

/**
 * Intents for the application's own components, and pending intents that start them.
 */
public final class IntentFactory {
    private IntentFactory() {
    }

    /** An explicit intent for the component class, with the action when one is given. */
    public static Intent intentFor(Class<?> component, String action) {
        // Uses the application context, so no activity is needed to build the intent.
        Intent intent = new Intent(AppContexts.getContext(), component);
        if (action != null) {
            intent.setAction(action);
        }
        return intent;
    }

    /** Another name of intentFor$default (PreviewActivity: IntentFactory.createIntent(Class, null, 1)). */
    public static Intent createIntent(Class<?> component, String action, int mask) {
        return intentFor$default(component, action, mask);
    }

    /** Another name of intentFor$default (FSListActivity: IntentFactory.create(Class, null, 1)). */
    public static Intent create(Class<?> component, String action, int mask) {
        return intentFor$default(component, action, mask);
    }

    /** Mask bit 1 leaves the action unset. */
    public static Intent intentFor$default(Class<?> component, String action, int mask) {
        // e.g. mask 1 with action "open" gives an intent with no action, while mask 0 keeps it.
        return intentFor(component, (mask & 1) != 0 ? null : action);
    }

    /**
     * A pending intent that starts the intent's activity. A null context means the application
     * context. The pending intent is immutable unless flags ask for a mutable one.
     */
    public static PendingIntent toActivity(Intent intent, int requestCode, int flags, Context context) {
        return PendingIntent.getActivity(context != null ? context : AppContexts.getContext(), requestCode, intent, immutable(flags));
    }

    /** Mask bits 1, 2 and 4 default the request code and flags to 0 and the context to the application's. */
    public static PendingIntent toActivity$default(Intent intent, int requestCode, int flags, Context context, int mask) {
        // e.g. mask 3 with requestCode 7 and flags 8 calls toActivity with 0 and 0 but keeps the
        // context; mask 4 alone swaps in the application context.
        return toActivity(intent, (mask & 1) != 0 ? 0 : requestCode, (mask & 2) != 0 ? 0 : flags, (mask & 4) != 0 ? null : context);
    }

    /** A pending intent that starts the intent's service. */
    public static PendingIntent toService(Intent intent, int requestCode, int flags, Context context) {
        return PendingIntent.getService(context != null ? context : AppContexts.getContext(), requestCode, intent, immutable(flags));
    }

    public static PendingIntent toService$default(Intent intent, int requestCode, int flags, Context context, int mask) {
        return toService(intent, (mask & 1) != 0 ? 0 : requestCode, (mask & 2) != 0 ? 0 : flags, (mask & 4) != 0 ? null : context);
    }

    private static int immutable(int flags) {
        // For apps targeting Android 12, PendingIntent throws unless FLAG_IMMUTABLE or
        // FLAG_MUTABLE is named. Flags 0 become FLAG_IMMUTABLE, while flags that include
        // FLAG_MUTABLE pass through unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && (flags & PendingIntent.FLAG_MUTABLE) == 0) {
            return flags | PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }
}
