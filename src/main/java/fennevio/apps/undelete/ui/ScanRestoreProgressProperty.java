package fennevio.apps.undelete.ui;

// Reflected reference to ScanActivity's mutable restoreProgress property.
final class ScanRestoreProgressProperty extends d.c.b.m {
    public static final d.e.e_2 instance = d.c.b.r.a(new ScanRestoreProgressProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(ScanActivity.class);
    }

    @Override
    public String b() {
        return "restoreProgress";
    }

    @Override
    public String c() {
        // b() must match the property name and this the getter, here getRestoreProgress returning
        // ProgressHolder.
        return "getRestoreProgress()Lfahrbot/apps/undelete/ui/base/ProgressHolder;";
    }
}
