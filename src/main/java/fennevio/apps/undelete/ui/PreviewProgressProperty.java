package fennevio.apps.undelete.ui;

// Reflected reference to PreviewActivity's progress property.
final class PreviewProgressProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new PreviewProgressProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(PreviewActivity.class);
    }

    @Override
    public String b() {
        return "progress";
    }

    @Override
    public String c() {
        // Shares its descriptor with ScanProgressProperty; moving GrowingLayout means updating
        // both strings.
        return "getProgress()Lfahrbot/apps/undelete/ui/widgets/GrowingLayout;";
    }
}
