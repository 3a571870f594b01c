package fennevio.apps.undelete.ui;

// Reflected reference to WizardActivity.ViewHolder's subTitle property.
final class WizardViewHolderSubTitleProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new WizardViewHolderSubTitleProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(WizardActivity.ViewHolder.class);
    }

    @Override
    public String b() {
        return "subTitle";
    }

    @Override
    public String c() {
        // JVM descriptor string, not checked at compile time; update it if getSubTitle or its
        // TextView return type changes.
        return "getSubTitle()Landroid/widget/TextView;";
    }
}
