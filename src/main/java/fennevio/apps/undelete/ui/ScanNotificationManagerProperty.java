package fennevio.apps.undelete.ui;

// Reflected reference to ScanActivity's notificationManager property.
final class ScanNotificationManagerProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new ScanNotificationManagerProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(ScanActivity.class);
    }

    @Override
    public String b() {
        return "notificationManager";
    }

    @Override
    public String c() {
        // Descriptor of getNotificationManager returning the platform NotificationManager; keep in
        // step with that getter's signature.
        return "getNotificationManager()Landroid/app/NotificationManager;";
    }
}
