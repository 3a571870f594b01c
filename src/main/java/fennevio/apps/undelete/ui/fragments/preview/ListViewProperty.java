package fennevio.apps.undelete.ui.fragments.preview;

import d.c.b.r;

final class ListViewProperty extends d.c.b.p {
    public static final d.e.h PROPERTY = r.a(new ListViewProperty());

    ListViewProperty() {
    }

    @Override
    public d.e.c_2 a() {
        return r.a(ZipPreviewFragment.class);
    }

    @Override
    public String b() {
        // Matches the getter name in c() without get.
        return "listView";
    }

    @Override
    public String c() {
        // JVM descriptor of a no-argument getListView returning android.widget.ListView.
        return "getListView()Landroid/widget/ListView;";
    }
}
