package fennevio.apps.undelete.ui;

// Reflected reference to ScanActivity's mutable pagerAdapter property.
final class ScanPagerAdapterProperty extends d.c.b.m {
    public static final d.e.e_2 instance = d.c.b.r.a(new ScanPagerAdapterProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(ScanActivity.class);
    }

    @Override
    public String b() {
        return "pagerAdapter";
    }

    @Override
    public String c() {
        // Must follow getPagerAdapter's return type, ExPagerAdapter; a literal the compiler does
        // not check.
        return "getPagerAdapter()Ltiny/lib/misc/app/ExPagerAdapter;";
    }
}
