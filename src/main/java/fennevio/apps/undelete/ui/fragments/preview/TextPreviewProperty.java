package fennevio.apps.undelete.ui.fragments.preview;

import d.c.b.r;

final class TextPreviewProperty extends d.c.b.p {
    public static final d.e.h PROPERTY = r.a(new TextPreviewProperty());

    TextPreviewProperty() {
    }

    @Override
    public d.e.c_2 a() {
        return r.a(TextPreviewFragment.class);
    }

    @Override
    public String b() {
        // Property name is the getter name without its get prefix.
        return "textPreview";
    }

    @Override
    public String c() {
        // JVM descriptor of a no-argument getTextPreview returning android.widget.ListView.
        return "getTextPreview()Landroid/widget/ListView;";
    }
}
