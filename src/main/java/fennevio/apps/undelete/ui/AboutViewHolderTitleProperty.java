package fennevio.apps.undelete.ui;

// Reflected reference to AboutActivity.ViewHolder's title property.
final class AboutViewHolderTitleProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new AboutViewHolderTitleProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(AboutActivity.ViewHolder.class);
    }

    @Override
    public String b() {
        return "title";
    }

    @Override
    public String c() {
        // Descriptor text matches the WizardActivity.ViewHolder one; only the class returned by
        // a() differs.
        return "getTitle()Landroid/widget/TextView;";
    }
}
