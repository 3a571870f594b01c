package fennevio.apps.undelete.ui;

/**
 * Describes the scanProgress property of ScanActivity: its name and the JVM signature of its
 * ProgressHolder getter.
 */
final class ScanProgressProperty extends d.c.b.m {
    public static final d.e.e_2 INSTANCE = d.c.b.r.a(new ScanProgressProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(ScanActivity.class);
    }

    @Override
    public String b() {
        return "scanProgress";
    }

    @Override
    public String c() {
        return "getScanProgress()Lfahrbot/apps/undelete/ui/base/ProgressHolder;";
    }
}
