package fennevio.apps.undelete.ui;

// Reflected reference to ScanActivity's wakeLock property.
final class ScanWakeLockProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new ScanWakeLockProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(ScanActivity.class);
    }

    @Override
    public String b() {
        return "wakeLock";
    }

    @Override
    public String c() {
        // JVM method descriptor; keep it matching getWakeLock's name and PowerManager.WakeLock
        // return type when either changes.
        return "getWakeLock()Landroid/os/PowerManager$WakeLock;";
    }
}
