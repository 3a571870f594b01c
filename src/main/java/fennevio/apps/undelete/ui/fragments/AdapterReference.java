package fennevio.apps.undelete.ui.fragments;

import d.c.b.p;
import d.c.b.r;

/**
 * Describes FileListFragment's adapter property by owner class, name and getter signature. It is
 * shared through INSTANCE.
 */
final class AdapterReference extends p {
    public static final d.e.h INSTANCE;

    @Override
    public d.e.c_2 a() {
        return r.a(FileListFragment.class);
    }

    @Override
    public String b() {
        return "adapter";
    }

    @Override
    public String c() {
        // Getter name plus JVM descriptor. The $ marks FileObjectAdapter as nested in
        // FileObjectLoader.
        return "getAdapter()Lfahrbot/apps/undelete/ui/items/FileObjectLoader$FileObjectAdapter;";
    }

    static {
        AdapterReference reference = new AdapterReference();
        INSTANCE = r.a(reference);
    }
}
