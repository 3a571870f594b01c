package fennevio.apps.undelete.ui;

// Reflected reference to FSListActivity's adapter property.
final class FSListAdapterProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new FSListAdapterProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(FSListActivity.class);
    }

    @Override
    public String b() {
        return "adapter";
    }

    @Override
    public String c() {
        // Nested FileObjectAdapter appears as FileObjectLoader$FileObjectAdapter, the JVM binary
        // name with a dollar sign.
        return "getAdapter()Lfahrbot/apps/undelete/ui/items/FileObjectLoader$FileObjectAdapter;";
    }
}
