package fennevio.apps.undelete.ui.fragments;

import d.c.b.p;
import d.c.b.r;

/**
 * Describes FiltersFragment's prefSizeFilterLowerLimit property by owner class, name and getter
 * signature. It is shared through INSTANCE.
 */
final class PrefSizeFilterLowerLimitReference extends p {
    public static final d.e.h INSTANCE;

    @Override
    public d.e.c_2 a() {
        return r.a(FiltersFragment.class);
    }

    @Override
    public String b() {
        return "prefSizeFilterLowerLimit";
    }

    @Override
    public String c() {
        // Getter name plus JVM descriptor. Keep this in step if the edit-text preference type or
        // getter name changes.
        return "getPrefSizeFilterLowerLimit()Landroid/preference/EditTextPreference;";
    }

    static {
        PrefSizeFilterLowerLimitReference reference = new PrefSizeFilterLowerLimitReference();
        INSTANCE = r.a(reference);
    }
}
