package fennevio.apps.undelete.ui;

// Reflected reference to WizardActivity.ViewHolder's title property.
final class WizardViewHolderTitleProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new WizardViewHolderTitleProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(WizardActivity.ViewHolder.class);
    }

    @Override
    public String b() {
        return "title";
    }

    @Override
    public String c() {
        // Plain string, so renaming getTitle or changing its return type leaves this stale without
        // any error.
        return "getTitle()Landroid/widget/TextView;";
    }
}
