package fennevio.apps.undelete.ui;

// Reflected reference to PreviewActivity's noPreviewText property.
final class PreviewNoPreviewTextProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new PreviewNoPreviewTextProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(PreviewActivity.class);
    }

    @Override
    public String b() {
        return "noPreviewText";
    }

    @Override
    public String c() {
        // Getter descriptor as a literal; renaming noPreviewText or its getter needs matching
        // edits to b() and here.
        return "getNoPreviewText()Landroid/widget/TextView;";
    }
}
