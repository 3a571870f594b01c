package fennevio.apps.undelete.ui;

// Reflected reference to ScanActivity's notifyAction property.
final class ScanNotifyActionProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new ScanNotifyActionProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(ScanActivity.class);
    }

    @Override
    public String b() {
        return "notifyAction";
    }

    @Override
    public String c() {
        // Nested Action class is written as NotificationCompat$Action; the package path follows
        // the support-v4 library.
        return "getNotifyAction()Landroid/support/v4/app/NotificationCompat$Action;";
    }
}
