package fennevio.apps.undelete.ui;

// Reflected reference to FSListActivity's manager property.
final class FSListManagerProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new FSListManagerProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(FSListActivity.class);
    }

    @Override
    public String b() {
        return "manager";
    }

    @Override
    public String c() {
        // Refers to smoothie's ItemManager; this text must change if getManager's return type or
        // name does.
        return "getManager()Lorg/lucasr/smoothie/ItemManager;";
    }
}
