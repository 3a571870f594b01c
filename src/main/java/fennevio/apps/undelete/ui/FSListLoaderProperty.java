package fennevio.apps.undelete.ui;

// Reflected reference to FSListActivity's loader property.
final class FSListLoaderProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new FSListLoaderProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(FSListActivity.class);
    }

    @Override
    public String b() {
        return "loader";
    }

    @Override
    public String c() {
        // Must track getLoader's return type, FileObjectLoader in ui.items; the compiler does not
        // verify it.
        return "getLoader()Lfahrbot/apps/undelete/ui/items/FileObjectLoader;";
    }
}
