package fennevio.apps.undelete.ui.fragments.restore;

/**
 * Describes the fsRefMap property of BaseRestoreSupportFragment. The name and getter descriptor
 * must match that getter.
 */
final class FsRefMapProperty extends d.c.b.p {
    @Override
    public final d.e.c_2 a() {
        return d.c.b.r.a(BaseRestoreSupportFragment.class);
    }

    @Override
    public final String b() {
        return "fsRefMap";
    }

    @Override
    public final String c() {
        return "getFsRefMap()Ljava/util/Map;";
    }

    public static final d.e.h property;

    static {
        FsRefMapProperty reference = new FsRefMapProperty();
        property = d.c.b.r.a((d.c.b.p) reference);
    }
}
