package fennevio.apps.undelete.ui;

// Reflected reference to PreviewActivity's mutable volume property.
final class PreviewVolumeProperty extends d.c.b.m {
    public static final d.e.e_2 instance = d.c.b.r.a(new PreviewVolumeProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(PreviewActivity.class);
    }

    @Override
    public String b() {
        return "volume";
    }

    @Override
    public String c() {
        // Identical to WizardVolumeProperty's descriptor; only the owner class returned by a()
        // differs.
        return "getVolume()Lfahrbot/apps/undelete/storage/StorageVolume;";
    }
}
