/*
 * Holds one static context. setContext stores the application context of whatever it is given, and
 * getContext falls back, on first use, to the current Application found by reflection.
 */
package tiny.lib.misc.context;

import android.app.Application;
import android.content.Context;

/**
 * The application context, for code that has no Context of its own. The Application sets it with
 * {@link #setContext(Context)}; until then the process's current Application is used.
 */
public final class AppContexts {
    private static Context context;

    private AppContexts() {
    }

    public static void setContext(Context value) {
        // The application context is preferred so an activity passed in is not held. Null clears
        // the field, and the next getContext looks up the Application again.
        context = value != null ? value.getApplicationContext() != null ? value.getApplicationContext() : value : null;
    }

    public static Context getContext() {
        if (context == null) {
            context = currentApplication();
        }
        return context;
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    private static Application currentApplication() {
        try {
            // Any failure of the reflective call gives null, and getContext then returns null as
            // well.
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
