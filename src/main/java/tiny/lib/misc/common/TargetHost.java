/*
 * Base for a settings object that opens one private SharedPreferences file on first use and reads
 * and writes booleans under keys named by string resources, with defaults taken from boolean
 * resources.
 */
package tiny.lib.misc.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of a settings holder: values live in the shared preferences file it names, under keys
 * given as string resources.
 */
public abstract class TargetHost {
    private final Context context;
    private SharedPreferences preferences;

    public TargetHost(Context context) {
        this.context = context;
    }

    public abstract String getPrefsFileName();

    /**
     * Synchronized so concurrent first calls open the file once and all get the same instance;
     * getPrefsFileName is called only on that first use.
     */
    protected final synchronized SharedPreferences getPreferences() {
        if (preferences == null) {
            preferences = context.getSharedPreferences(getPrefsFileName(), Context.MODE_PRIVATE);
        }
        return preferences;
    }

    /** The value under the key named by keyId, or the boolean resource defaultId when unset. */
    public final boolean getBoolean(int keyId, int defaultId) {
        return getPreferences().getBoolean(context.getString(keyId), context.getResources().getBoolean(defaultId));
    }

    public final void setBoolean(int keyId, boolean value) {
        // apply writes to disk in the background, but getBoolean sees the new value at once.
        getPreferences().edit().putBoolean(context.getString(keyId), value).apply();
    }
}
