package fennevio.apps.undelete.ui.fragments;

import d.c.b.p;
import d.c.b.r;

/**
 * Describes FileListFragment's manager property by owner class, name and getter signature. It is
 * shared through INSTANCE.
 */
final class ManagerReference extends p {
    public static final d.e.h INSTANCE;

    @Override
    public d.e.c_2 a() {
        return r.a(FileListFragment.class);
    }

    @Override
    public String b() {
        return "manager";
    }

    @Override
    public String c() {
        // Getter name plus JVM descriptor. The return type is the smoothie library's ItemManager.
        return "getManager()Lorg/lucasr/smoothie/ItemManager;";
    }

    static {
        ManagerReference reference = new ManagerReference();
        INSTANCE = r.a(reference);
    }
}
