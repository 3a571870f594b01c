package fennevio.apps.undelete.ui;

// Reflected reference to ScanActivity's notifyIntent property.
final class ScanNotifyIntentProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new ScanNotifyIntentProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(ScanActivity.class);
    }

    @Override
    public String b() {
        return "notifyIntent";
    }

    @Override
    public String c() {
        // JVM descriptor; must match getNotifyIntent's name and PendingIntent return type exactly.
        return "getNotifyIntent()Landroid/app/PendingIntent;";
    }
}
