package fennevio.apps.undelete.ui;

// Reflected reference to PreviewActivity's mutable restoreProgress property.
final class PreviewRestoreProgressProperty extends d.c.b.m {
    public static final d.e.e_2 instance = d.c.b.r.a(new PreviewRestoreProgressProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(PreviewActivity.class);
    }

    @Override
    public String b() {
        return "restoreProgress";
    }

    @Override
    public String c() {
        // Same descriptor as ScanRestoreProgressProperty; ProgressHolder lives in ui.base, so
        // relocating it breaks both strings.
        return "getRestoreProgress()Lfahrbot/apps/undelete/ui/base/ProgressHolder;";
    }
}
