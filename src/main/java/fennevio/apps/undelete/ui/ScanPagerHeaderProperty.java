package fennevio.apps.undelete.ui;

// Reflected reference to ScanActivity's pagerHeader property.
final class ScanPagerHeaderProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new ScanPagerHeaderProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(ScanActivity.class);
    }

    @Override
    public String b() {
        return "pagerHeader";
    }

    @Override
    public String c() {
        // Descriptor naming TitlePageIndicator; change it together with getPagerHeader's return
        // type or name.
        return "getPagerHeader()Ltiny/lib/views/viewpager/TitlePageIndicator;";
    }
}
