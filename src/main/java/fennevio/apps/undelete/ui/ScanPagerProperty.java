package fennevio.apps.undelete.ui;

// Reflected reference to ScanActivity's pager property.
final class ScanPagerProperty extends d.c.b.p {
    public static final d.e.h instance = d.c.b.r.a(new ScanPagerProperty());

    @Override
    public d.e.c_2 a() {
        return d.c.b.r.a(ScanActivity.class);
    }

    @Override
    public String b() {
        return "pager";
    }

    @Override
    public String c() {
        // ViewPager from support-v4; moving to another pager class means editing this descriptor.
        return "getPager()Landroid/support/v4/view/ViewPager;";
    }
}
