package fennevio.apps.undelete.ui.fragments;

import d.c.b.p;
import d.c.b.r;

/**
 * Describes FileListFragment's loader property by owner class, name and getter signature. It is
 * shared through INSTANCE.
 */
final class LoaderReference extends p {
    public static final d.e.h INSTANCE;

    @Override
    public d.e.c_2 a() {
        return r.a(FileListFragment.class);
    }

    @Override
    public String b() {
        return "loader";
    }

    @Override
    public String c() {
        // Getter name plus JVM descriptor. Keep this in step with the getter's name and return
        // type.
        return "getLoader()Lfahrbot/apps/undelete/ui/items/FileObjectLoader;";
    }

    static {
        LoaderReference reference = new LoaderReference();
        INSTANCE = r.a(reference);
    }
}
