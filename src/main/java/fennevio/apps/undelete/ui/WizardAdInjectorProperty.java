package fennevio.apps.undelete.ui;

// Reflected reference to WizardActivity's adInjector property.
final class WizardAdInjectorProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new WizardAdInjectorProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(WizardActivity.class);
    }

    @Override
    public String b() {
        return "adInjector";
    }

    @Override
    public String c() {
        // JVM descriptor: 'L' prefix, slash-separated package path, ';' terminator; must track
        // getAdInjector's signature.
        return "getAdInjector()Ltiny/lib/ads/AdInjector;";
    }
}
