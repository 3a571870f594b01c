package fennevio.apps.undelete.ui;

// Reflected reference to ScanActivity's notificationBuilder property.
final class ScanNotificationBuilderProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new ScanNotificationBuilderProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(ScanActivity.class);
    }

    @Override
    public String b() {
        return "notificationBuilder";
    }

    @Override
    public String c() {
        // NotificationCompat.Builder is nested, hence the dollar sign; switching support libraries
        // changes this package path too.
        return "getNotificationBuilder()Landroid/support/v4/app/NotificationCompat$Builder;";
    }
}
