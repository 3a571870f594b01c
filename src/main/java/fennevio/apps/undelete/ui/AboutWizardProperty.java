package fennevio.apps.undelete.ui;

// Reflected reference to AboutActivity's wizard property.
final class AboutWizardProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new AboutWizardProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(AboutActivity.class);
    }

    @Override
    public String b() {
        return "wizard";
    }

    @Override
    public String c() {
        // Same descriptor as WizardWizardProperty; the two differ only in the class returned by
        // a().
        return "getWizard()Lfahrbot/apps/undelete/ui/base/wizard/Wizard;";
    }
}
