package fennevio.apps.undelete.ui;

// Reflected reference to ScanActivity's progress property.
final class ScanProgressProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new ScanProgressProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(ScanActivity.class);
    }

    @Override
    public String b() {
        return "progress";
    }

    @Override
    public String c() {
        // Literal JVM descriptor; renaming getProgress or changing GrowingLayout leaves this stale
        // without a compile error.
        return "getProgress()Lfahrbot/apps/undelete/ui/widgets/GrowingLayout;";
    }
}
