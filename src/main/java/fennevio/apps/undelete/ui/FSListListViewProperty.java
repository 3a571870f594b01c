package fennevio.apps.undelete.ui;

// Reflected reference to FSListActivity's listView property.
final class FSListListViewProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new FSListListViewProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(FSListActivity.class);
    }

    @Override
    public String b() {
        return "listView";
    }

    @Override
    public String c() {
        // Return type is smoothie's AsyncListView; changing the list view type requires editing
        // this string.
        return "getListView()Lorg/lucasr/smoothie/AsyncListView;";
    }
}
