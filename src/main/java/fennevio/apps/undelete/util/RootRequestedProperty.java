package fennevio.apps.undelete.util;

/**
 * Names the rootRequested property of UndeletePrefs. UndeletePrefs keeps it at
 * propertyDelegates[1].
 */
final class RootRequestedProperty extends d.c.b.m {
    public static final d.e.e_2 instance = d.c.b.r.a(new RootRequestedProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(UndeletePrefs.class);
    }

    @Override
    public String b() {
        return "rootRequested";
    }

    @Override
    public String c() {
        return "getRootRequested()Z";
    }
}
