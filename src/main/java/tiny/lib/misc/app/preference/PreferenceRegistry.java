/*
 * Resolves resource names to ids through the application context, and supplies a Kotlin property
 * delegate that fetches a preference by key from the owning host or from its parent fragment.
 * PreferenceHost is what the delegate asks; the preference fragment bases implement it by
 * searching their inflated screen. Nothing is cached: each read looks the preference up again and
 * throws when it cannot be found.
 */
package tiny.lib.misc.app.preference;

import android.content.Context;
import android.preference.Preference;

import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import tiny.lib.misc.context.AppContexts;

/**
 * Resource lookup by name, and delegates that find a preference of their owner by key.
 */
public final class PreferenceRegistry {
    private PreferenceRegistry() {
    }

    /** Something that holds preferences and finds them by key (the preference fragment bases). */
    public interface PreferenceHost {
        Preference findPreference(CharSequence key);
    }

    public static final class ResourceIds {
        private ResourceIds() {
        }

        /**
         * The id of a resource given as "R.type.name" (also "type/name"), looked up in the
         * application's package; 0 when there is none.
         */
        public static int getId(String name) {
            // Needs AppContexts to return a context; a null one makes the lookup below throw.
            Context context = AppContexts.getContext();
            String spec = name.startsWith("R.") ? name.substring(2) : name;
            // The first dot is the separator when there is one, otherwise the first slash.
            // Example: "R.xml.prefs" becomes "xml.prefs" and splits into type "xml" and name
            // "prefs"; "layout/main" splits at the slash; a bare "title" has no separator and is
            // looked up as an id.
            int dot = spec.indexOf('.') >= 0 ? spec.indexOf('.') : spec.indexOf('/');
            if (dot < 0) {
                return context.getResources().getIdentifier(spec, "id", context.getPackageName());
            }
            return context.getResources().getIdentifier(spec.substring(dot + 1), spec.substring(0, dot), context.getPackageName());
        }
    }

    /**
     * Finds the owner's preference whose key is the given key, or the property's name when the
     * key is null. With findParent set the lookup also tries the owner's parent fragment; with
     * requireParent set only the parent is asked. The preference is looked up on each read.
     */
    public static final class PreferenceHolder<R, T extends Preference> implements ReadOnlyProperty<R, T> {
        private final String key;
        private final boolean findParent;
        private final boolean requireParent;

        public PreferenceHolder(String key, boolean findParent, boolean requireParent) {
            this.key = key;
            this.findParent = findParent;
            this.requireParent = requireParent;
        }

        @Override
        @SuppressWarnings("unchecked")
        public T getValue(R thisRef, KProperty<?> property) {
            // Example: a property named sync with no key finds the preference whose key is "sync".
            String k = key != null ? key : property.getName();
            Preference found = null;
            // With requireParent set, the owner is skipped even if it is a host.
            if (!requireParent && thisRef instanceof PreferenceHost) {
                found = ((PreferenceHost) thisRef).findPreference(k);
            }
            // The parent is asked only when the owner found nothing, and only for support
            // fragments; no parent, or a parent that is not a host, leaves the result null.
            if (found == null && (findParent || requireParent) && thisRef instanceof android.support.v4.app.Fragment) {
                Object parent = ((android.support.v4.app.Fragment) thisRef).getParentFragment();
                if (parent instanceof PreferenceHost) {
                    found = ((PreferenceHost) parent).findPreference(k);
                }
            }
            if (found == null) {
                throw new IllegalStateException("No preference '" + k + "' in " + thisRef);
            }
            // Unchecked because of erasure, so a preference of the wrong type only fails where the
            // caller uses it.
            return (T) found;
        }
    }
}
