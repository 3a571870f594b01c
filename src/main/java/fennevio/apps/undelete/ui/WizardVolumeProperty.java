package fennevio.apps.undelete.ui;

// Reflected reference to WizardActivity's mutable volume property.
final class WizardVolumeProperty extends d.c.b.m {
    public static final d.e.e_2 instance = d.c.b.r.a(new WizardVolumeProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(WizardActivity.class);
    }

    @Override
    public String b() {
        return "volume";
    }

    @Override
    public String c() {
        // Must stay in step with getVolume's return type; the compiler cannot catch a mismatch in
        // this literal.
        return "getVolume()Lfahrbot/apps/undelete/storage/StorageVolume;";
    }
}
