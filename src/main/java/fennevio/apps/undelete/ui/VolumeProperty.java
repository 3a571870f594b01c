package fennevio.apps.undelete.ui;

/**
 * Describes the volume property of ScanActivity: its name and the JVM signature of its
 * StorageVolume getter.
 */
final class VolumeProperty extends d.c.b.m {
    public static final d.e.e_2 INSTANCE = d.c.b.r.a(new VolumeProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(ScanActivity.class);
    }

    @Override
    public String b() {
        return "volume";
    }

    @Override
    public String c() {
        return "getVolume()Lfahrbot/apps/undelete/storage/StorageVolume;";
    }
}
