package fennevio.apps.undelete.ui;

// Reflected reference to WizardActivity's wizard property.
final class WizardWizardProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new WizardWizardProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(WizardActivity.class);
    }

    @Override
    public String b() {
        return "wizard";
    }

    @Override
    public String c() {
        // JVM descriptor; Wizard lives in ui.base.wizard, so moving that class means editing this
        // path.
        return "getWizard()Lfahrbot/apps/undelete/ui/base/wizard/Wizard;";
    }
}
