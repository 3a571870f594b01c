package fennevio.apps.undelete.ui;

// Reflected reference to PreviewActivity's mainFrame property.
final class PreviewMainFrameProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new PreviewMainFrameProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(PreviewActivity.class);
    }

    @Override
    public String b() {
        return "mainFrame";
    }

    @Override
    public String c() {
        // Same descriptor as ScanMainFrameProperty; keep both in step if SmartUpdateFrame moves,
        // since neither is compile-checked.
        return "getMainFrame()Lfahrbot/apps/undelete/ui/widgets/SmartUpdateFrame;";
    }
}
