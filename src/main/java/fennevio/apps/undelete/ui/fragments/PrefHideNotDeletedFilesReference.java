package fennevio.apps.undelete.ui.fragments;

import d.c.b.p;
import d.c.b.r;

/**
 * Describes FiltersFragment's prefHideNotDeletedFiles property by owner class, name and getter
 * signature. It is shared through INSTANCE.
 */
final class PrefHideNotDeletedFilesReference extends p {
    public static final d.e.h INSTANCE;

    @Override
    public d.e.c_2 a() {
        return r.a(FiltersFragment.class);
    }

    @Override
    public String b() {
        return "prefHideNotDeletedFiles";
    }

    @Override
    public String c() {
        // Getter name plus JVM descriptor. Keep this in step if the checkbox preference type or
        // getter name changes.
        return "getPrefHideNotDeletedFiles()Landroid/preference/CheckBoxPreference;";
    }

    static {
        PrefHideNotDeletedFilesReference reference = new PrefHideNotDeletedFilesReference();
        INSTANCE = r.a(reference);
    }
}
