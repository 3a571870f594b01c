package fennevio.apps.undelete.ui;

// Reflected reference to FSListActivity's mutable directory property.
final class FSListDirectoryProperty extends d.c.b.m {
    public static final d.e.e_2 instance = d.c.b.r.a(new FSListDirectoryProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(FSListActivity.class);
    }

    @Override
    public String b() {
        return "directory";
    }

    @Override
    public String c() {
        // String return type is written java/lang/String in descriptor form; keep in step with
        // getDirectory.
        return "getDirectory()Ljava/lang/String;";
    }
}
