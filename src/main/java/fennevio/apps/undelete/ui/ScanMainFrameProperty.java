package fennevio.apps.undelete.ui;

// Reflected reference to ScanActivity's mainFrame property.
final class ScanMainFrameProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new ScanMainFrameProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(ScanActivity.class);
    }

    @Override
    public String b() {
        return "mainFrame";
    }

    @Override
    public String c() {
        // JVM descriptor for getMainFrame; a literal the compiler does not check, so update by
        // hand.
        return "getMainFrame()Lfahrbot/apps/undelete/ui/widgets/SmartUpdateFrame;";
    }
}
