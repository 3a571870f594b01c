package fennevio.apps.undelete.ui;

// Reflected reference to WizardActivity.ViewHolder's image property.
final class WizardViewHolderImageProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new WizardViewHolderImageProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(WizardActivity.ViewHolder.class);
    }

    @Override
    public String b() {
        return "image";
    }

    @Override
    public String c() {
        // JVM descriptor of the getter; a renamed getImage or a changed ImageView return type must
        // be mirrored here.
        return "getImage()Landroid/widget/ImageView;";
    }
}
